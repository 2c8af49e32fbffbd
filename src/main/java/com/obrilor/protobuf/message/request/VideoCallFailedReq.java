package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseMessage;

import java.util.List;

/**
 * @description Video call failed body (10400006); each target is "<mac>_<tvId>"
 */
public class VideoCallFailedReq extends BaseMessage {
    private int code;
    private String message;
    private List<String> targets;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }
}
