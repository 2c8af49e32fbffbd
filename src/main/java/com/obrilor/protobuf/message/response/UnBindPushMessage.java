package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description A TV was unbound from the account (12100009)
 */
public class UnBindPushMessage extends BaseMessage {
    private String tvId;
    private String mac;

    public String getTvId() {
        return tvId;
    }

    public String getMac() {
        return mac;
    }
}
