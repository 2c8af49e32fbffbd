package com.obrilor.remotecontrol.api.request;

/**
 * Play data of a short video; time is in seconds.
 */
public class VideoDetailReq extends ProgramBaseReq {

    private String id;
    private String time;
    private String sign;

    public VideoDetailReq(String ve) {
        super(ve);
    }

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
