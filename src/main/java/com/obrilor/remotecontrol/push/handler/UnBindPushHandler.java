/*
 * Handles an unbind push: it calls removeTvAndBlackList on the account store with the TV's id and
 * MAC, then posts a CodedMessage tagged UNBIND_PUSH_MESSAGE on the default EventBus.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.response.UnBindPushMessage;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CodedMessage;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class UnBindPushHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }
        int messageType = message.messageType;
        UnBindPushMessage unBindPushMessage = (UnBindPushMessage) MessageParser.parseMessage(message.body, messageType);
        if (unBindPushMessage != null) {
            AccountManager.getInstance().getAccountStore().removeTvAndBlackList(unBindPushMessage.getTvId(), unBindPushMessage.getMac());
        }
        // The event is posted even when the body does not parse; in that case the store is left
        // unchanged.
        CodedMessage codedMessage = new CodedMessage(PushMessageType.UNBIND_PUSH_MESSAGE);
        EventBus.getDefault().post(codedMessage);
    }
}
