package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description Asks the TV what it is playing (10100004); target is the TV's MAC
 */
public class TvShowProgramReq extends BaseMessage {
    private String target;
    private String tvId;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }
}
