package com.obrilor.remotecontrol.api.request;

/**
 * Lists the anniversaries stored for a TV (calendar/phone/query).
 */
public class AnniversaryGetReq extends MessageBaseReq {

    private String mac;
    private String phone;

    public AnniversaryGetReq(String version) {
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
