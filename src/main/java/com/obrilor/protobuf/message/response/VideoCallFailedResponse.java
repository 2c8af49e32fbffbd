package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description Video call failed (12300006); code 300 means the TV is already in a call
 */
public class VideoCallFailedResponse extends BaseMessage {
    private int code;

    public int getCode() {
        return code;
    }
}
