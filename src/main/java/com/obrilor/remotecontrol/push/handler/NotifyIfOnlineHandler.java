/*
 * Parses a notify-if-online push and forwards it under its own message type, as a 200
 * SerializableErrorResponse on the default EventBus.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.response.NotifyIfOnlineResponse;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class NotifyIfOnlineHandler implements PushHandler {

    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }
        int messageType = message.messageType;
        NotifyIfOnlineResponse response = (NotifyIfOnlineResponse) MessageParser.parseMessage(message.body, messageType);
        // The response is posted even when parsing returned null, so subscribers get a null
        // payload in that case.
        SerializableErrorResponse successMessage = new SerializableErrorResponse(200, messageType, response);
        EventBus.getDefault().post(successMessage);
    }
}
