/*
 * Applies a TV status push to the account store by setting the online flag for the TV with the
 * given id and MAC, then posts a CodedMessage with the incoming message type on EventBus.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.response.TvStatusResponse;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CodedMessage;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class TvStatusHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }
        int messageType = message.messageType;
        TvStatusResponse response = (TvStatusResponse) MessageParser.parseMessage(message.body, messageType);
        if (response != null) {
            AccountManager.getInstance().getAccountStore().setOnline(response.getTvId(), response.getMac(), response.isOnline());
        }
        // This is posted even when parsing returned null and the store was not updated.
        EventBus.getDefault().post(new CodedMessage(messageType));
    }
}
