package com.obrilor.remotecontrol.api.request;

/**
 * Videos related to a short video.
 */
public class VideoRelateReq extends ProgramBaseReq {

    private String id;

    public VideoRelateReq(String ve) {
        super(ve);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
