/*
 * Parses the push body by its message type and posts it unchanged, under the same type, as a 200
 * SerializableErrorResponse on the default EventBus; a null parse result is posted as well.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.BaseMessage;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class PassThroughPushHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }

        int messageType = message.messageType;
        BaseMessage resultMessage = MessageParser.parseMessage(message.body, messageType);
        SerializableErrorResponse successMessage = new SerializableErrorResponse(200,
                messageType, resultMessage);
        EventBus.getDefault().post(successMessage);
    }
}
