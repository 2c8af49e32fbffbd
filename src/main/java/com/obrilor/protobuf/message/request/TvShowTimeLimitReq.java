/*
 * Carries a limit time, media id and target as a Gson-serialized BaseMessage, with plain
 * accessors. limitTime is a primitive int, so a JSON body without that key decodes it as 0 rather
 * than null, and toJson always writes it.
 */
package com.obrilor.protobuf.message.request;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description 电视播放时限请求消息体
 */
public class TvShowTimeLimitReq extends BaseMessage {
    private int limitTime;
    private String mediaId;
    private String target;

    public int getLimitTime() {
        return limitTime;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTarget() {
        return target;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
