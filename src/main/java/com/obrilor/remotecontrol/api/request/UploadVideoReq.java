package com.obrilor.remotecontrol.api.request;

/**
 * Form fields of a video file upload.
 */
public class UploadVideoReq extends MessageBaseReq {

    private String cid;
    private String currtime;
    private String nickName;

    public UploadVideoReq(String version) {
        super(version);
    }

    public String getCid() {
        return cid;
    }

    public String getCurrtime() {
        return currtime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCurrtime(String currtime) {
        this.currtime = currtime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
