package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description Remote optimize result body (12100002): the TV's MAC and the result text
 */
public class RemoteOptimizeResponse extends BaseMessage {
    private String mac;
    private String data;

    public String getMac() {
        return mac;
    }

    public String getData() {
        return data;
    }
}
