package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * Where an uploaded video file was stored.
 */
public class UploadVideoEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
