package com.obrilor.remotecontrol.api.request;

/**
 * Removes this phone from the devices of the user.
 */
public class DeleteUserDeviceReq extends MessageBaseReq {

    private String cid;
    private String deviceToken;

    public DeleteUserDeviceReq(String version) {
        super(version);
    }

    public String getCid() {
        return cid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
