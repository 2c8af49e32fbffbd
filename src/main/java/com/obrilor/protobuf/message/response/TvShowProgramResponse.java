package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;

/**
 * @description Program playing on the TV (12100004); watchTime is passed to TimeUtils.formatWatchTime
 */
public class TvShowProgramResponse extends BaseMessage {
    private String mediaId;
    private String mediaName;
    private String mediaUrl;
    private int watchTime;

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getWatchTime() {
        return watchTime;
    }
}
