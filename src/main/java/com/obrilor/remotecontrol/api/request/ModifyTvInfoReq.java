/*
 * Holds mac, tvId and tvName on top of AccountBaseReq, whose constructor receives version and
 * deviceId. All three fields stay null until their setters run.
 */
package com.obrilor.remotecontrol.api.request;

public class ModifyTvInfoReq extends AccountBaseReq{

    private String mac;
    private String tvId;
    private String tvName;

    public ModifyTvInfoReq(String version, String deviceId) {
        super(version, deviceId);
    }

    public String getMac() {
        return mac;
    }

    public String getTvId() {
        return tvId;
    }

    public String getTvName() {
        return tvName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }
}
