/*
 * Handles a cancel-video-call push during a call. If the cancel carries the current session id, it
 * forwards the parsed response as a 200 SerializableErrorResponse on EventBus and removes the
 * pending start-result timeout.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.BaseVideoCallMsg;
import com.obrilor.protobuf.message.response.CancelVideoCallResponse;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class CancelVideoCallHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        // The state is read before the null check, and with state 0 the push is dropped without
        // being parsed.
        int state = VideoCallManager.getInstance().getState();
        if (message == null || state == 0) {
            return;
        }

        int messageType = message.messageType;
        BaseVideoCallMsg response = (CancelVideoCallResponse) MessageParser.parseMessage(message.body, messageType);
        if (response != null) {
            // Session ids compare case-insensitively, and a cancel for another session is dropped
            // with no event.
            if (VideoCallManager.getInstance().getSessionId().equalsIgnoreCase(response.getSessionId())) {
                SerializableErrorResponse successMessage = new SerializableErrorResponse(200, messageType, response);
                EventBus.getDefault().post(successMessage);
                AppSettings.getInstance().removeTimeout(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);
            }
        }
    }
}
