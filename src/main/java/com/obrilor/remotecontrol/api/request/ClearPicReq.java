package com.obrilor.remotecontrol.api.request;

/**
 * Clears the boot picture of a TV (boot/phone/clearPic).
 */
public class ClearPicReq extends MessageBaseReq {

    private String mac;
    private String phone;

    public ClearPicReq(String version) {
        super(version);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
