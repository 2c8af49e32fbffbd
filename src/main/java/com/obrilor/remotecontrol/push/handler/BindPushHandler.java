/*
 * Handles a bind push: it parses the body, adds the bound TV to the account store, refreshes the
 * device list and config through AccountManager, and then posts a CodedMessage tagged
 * BIND_PUSH_MESSAGE on the default EventBus.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.response.BindPushMessage;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CodedMessage;
import org.greenrobot.eventbus.EventBus;
import app.protocol.MessageParser;

public class BindPushHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }
        int messageType = message.messageType;
        BindPushMessage bindPushMessage = (BindPushMessage) MessageParser.parseMessage(message.body, messageType);
        // A body that fails to parse (null) skips only the store update; the two fetches and the
        // event still happen.
        if (bindPushMessage != null) {
            AccountManager.getInstance().getAccountStore().addTvFromBindPush(bindPushMessage);
        }

        AccountManager.getInstance().fetchDeviceList();
        AccountManager.getInstance().fetchConfig();

        CodedMessage codedMessage = new CodedMessage(PushMessageType.BIND_PUSH_MESSAGE);
        EventBus.getDefault().post(codedMessage);
    }
}
