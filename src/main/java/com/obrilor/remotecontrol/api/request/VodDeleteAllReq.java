package com.obrilor.remotecontrol.api.request;

/**
 * Deletes every remote-play (VOD) record of the user.
 */
public class VodDeleteAllReq extends MessageBaseReq {

    private String cid;
    private String phone;

    public VodDeleteAllReq(String version) {
        super(version);
    }

    public String getCid() {
        return cid;
    }

    public String getPhone() {
        return phone;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
