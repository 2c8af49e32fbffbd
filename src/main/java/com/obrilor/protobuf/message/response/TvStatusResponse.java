package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description TV online status push body (12100001)
 */
public class TvStatusResponse extends BaseMessage {
    private String tvId;
    private String mac;
    private boolean online;

    public String getTvId() {
        return tvId;
    }

    public String getMac() {
        return mac;
    }

    public boolean isOnline() {
        return online;
    }
}
