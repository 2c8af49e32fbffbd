/*
 * Adds a mac field to MessageBaseReq. The constructor forwards only the version, so mac stays null
 * until setMac runs.
 */
package com.obrilor.remotecontrol.api.request;

public class GetChildrenInfoReq extends MessageBaseReq {
    private String mac;
    public GetChildrenInfoReq(String version) {
        super(version);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
