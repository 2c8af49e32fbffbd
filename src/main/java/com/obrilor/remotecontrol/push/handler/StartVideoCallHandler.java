/*
 * Handles a start-video-call push. When the manager is calling, its state is 2 or 3, and the push
 * names the current session, it clears the start-result timer and timeout and then forwards the
 * parsed response as a 200 SerializableErrorResponse on EventBus.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.BaseVideoCallMsg;
import com.obrilor.protobuf.message.response.StartVideoCallResponse;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class StartVideoCallHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null || !VideoCallManager.getInstance().isCalling()) {
            return;
        }
        int messageType = message.messageType;
        BaseVideoCallMsg response = (StartVideoCallResponse) MessageParser.parseMessage(message.body, messageType);

        // The state and session id are read after parsing. A response for another session, or any
        // state other than 2 or 3, is dropped with no event.
        int state = VideoCallManager.getInstance().getState();
        String sessionId = VideoCallManager.getInstance().getSessionId();
        if ((state == 2 ||
                state == 3) && response != null) {
            if (sessionId.equalsIgnoreCase(response.getSessionId())) {
                // Both the timer and its timeout entry are cleared before the event is posted.
                AppSettings.getInstance().cancelTimer(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);
                AppSettings.getInstance().removeTimeout(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);

                SerializableErrorResponse successMessage = new SerializableErrorResponse(200,
                        messageType, response);
                EventBus.getDefault().post(successMessage);
            }
        }
    }
}
