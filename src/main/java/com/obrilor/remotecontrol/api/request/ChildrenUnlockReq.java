package com.obrilor.remotecontrol.api.request;

/**
 * Unlocks the children mode of the TV with this mac.
 */
public class ChildrenUnlockReq extends MessageBaseReq {

    private String mac;

    public ChildrenUnlockReq(String version) {
        super(version);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
