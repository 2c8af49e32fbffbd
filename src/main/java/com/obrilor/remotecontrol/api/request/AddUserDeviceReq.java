package com.obrilor.remotecontrol.api.request;

/**
 * Registers this phone as a device of the user (push token, device type, OS version).
 */
public class AddUserDeviceReq extends MessageBaseReq {

    private String cid;
    private String deviceToken;
    private String deviceType;
    private String systemVersion;

    public AddUserDeviceReq(String version) {
        super(version);
    }

    public String getCid() {
        return cid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
