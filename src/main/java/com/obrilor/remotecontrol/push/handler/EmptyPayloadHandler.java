/*
 * Ignores the push body and its type: for any non-null message it posts a CodedMessage tagged
 * CHILDREN_INFO_MODIFY_PUSH_MESSAGE, with an empty string, on the default EventBus.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.g.CodedMessage;
import org.greenrobot.eventbus.EventBus;

public class EmptyPayloadHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }

        CodedMessage eventMessage = new CodedMessage(PushMessageType.CHILDREN_INFO_MODIFY_PUSH_MESSAGE, "");
        EventBus.getDefault().post(eventMessage);
    }
}
