package com.obrilor.remotecontrol.api.request;

/**
 * Detail, episodes or related items of one media item.
 */
public class ProgramMediaReq extends ProgramBaseReq {

    private String id;
    private String sign;

    public ProgramMediaReq(String ve) {
        super(ve);
    }

    public String getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
