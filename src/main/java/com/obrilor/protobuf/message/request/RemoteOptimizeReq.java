package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description Remote optimize request body (10100001); target is the TV's MAC
 */
public class RemoteOptimizeReq extends BaseMessage {
    private String target;
    private String tvId;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }
}
