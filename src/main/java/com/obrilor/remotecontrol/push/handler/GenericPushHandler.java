/*
 * Parses the push body by its own message type but always posts the result tagged
 * CHILDREN_PROGRAM_PUSH_MESSAGE, as a 200 SerializableErrorResponse, so subscribers keyed on that
 * type receive it.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.BaseMessage;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class GenericPushHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }

        int messageType = message.messageType;
        // The parse result is not null-checked; a null result is posted as is.
        BaseMessage baseMessage = MessageParser.parseMessage(message.body, messageType);
        SerializableErrorResponse successMessage =
                new SerializableErrorResponse(200, PushMessageType.CHILDREN_PROGRAM_PUSH_MESSAGE, baseMessage);
        EventBus.getDefault().post(successMessage);
    }
}
