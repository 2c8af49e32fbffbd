package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description Unread message count push body (12100005)
 */
public class GetUnreadMsgCountResponse extends BaseMessage {
    private int count;

    public int getCount() {
        return count;
    }
}
