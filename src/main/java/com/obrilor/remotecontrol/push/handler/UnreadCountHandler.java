/*
 * Stores the unread message count carried by the push in AccountManager. It posts no EventBus
 * event, and a body that fails to parse changes nothing.
 */
package com.obrilor.remotecontrol.push.handler;

import com.obrilor.protobuf.message.response.GetUnreadMsgCountResponse;
import com.obrilor.protobuf.proto.ObrilorMessage;
import com.obrilor.remotecontrol.connect.AccountManager;
import app.protocol.MessageParser;

public class UnreadCountHandler implements PushHandler {
    @Override
    public void onMessage(ObrilorMessage message) {
        if (message == null) {
            return;
        }
        int messageType = message.messageType;
        GetUnreadMsgCountResponse response = (GetUnreadMsgCountResponse) MessageParser.parseMessage(message.body, messageType);
        if (response != null) {
            AccountManager.getInstance().setUnreadCount(response.getCount());
        }
    }
}
