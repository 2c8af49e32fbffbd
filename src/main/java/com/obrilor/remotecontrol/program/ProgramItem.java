package com.obrilor.remotecontrol.program;

import java.io.Serializable;

/**
 * A program entry handed to ProgramNavigator.openProgramData and, as the extra "video_data", to
 * ProgramVideoDetailActivity.
 */
public class ProgramItem implements Serializable {
    private String actionTemplate;
    private String mediaId;
    private String mediaType;
    private String name;
    private String poster;
    private String still;
    private String topicId;
    private String url;
    private String vipType;
    private String title;

    public String getActionTemplate() {
        return actionTemplate;
    }

    public void setActionTemplate(String actionTemplate) {
        this.actionTemplate = actionTemplate;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
