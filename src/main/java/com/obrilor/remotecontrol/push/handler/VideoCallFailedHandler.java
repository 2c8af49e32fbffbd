/*
 * Handles a video-call-failed push only while VideoCallManager is in state 2. It forwards the
 * parsed response as a 200 SerializableErrorResponse on EventBus, then cancels the timer and
 * removes the timeout for the start-result message.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.response.VideoCallFailedResponse;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.videocall.client.VideoCallManager;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class VideoCallFailedHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }

        // In any other state the body is not parsed at all. No session id is compared here, so a
        // failure for any session is forwarded.
        if (VideoCallManager.getInstance().getState() == 2) {
            VideoCallFailedResponse response = (VideoCallFailedResponse) MessageParser.parseMessage(message.body, message.messageType);
            if (response != null) {
                SerializableErrorResponse successMessage = new SerializableErrorResponse(200, message.messageType, response);
                EventBus.getDefault().post(successMessage);
                AppSettings.getInstance().cancelTimer(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);
                AppSettings.getInstance().removeTimeout(PushMessageType.CALLVIDEO_START_RESULT_PUSH_MESSAGE);
            }
        }
    }
}
