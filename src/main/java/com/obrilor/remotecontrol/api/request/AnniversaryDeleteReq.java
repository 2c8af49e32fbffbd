package com.obrilor.remotecontrol.api.request;

/**
 * Removes one anniversary of a TV (calendar/phone/remove).
 */
public class AnniversaryDeleteReq extends MessageBaseReq {

    private String mac;
    private String phone;
    private String id;

    public AnniversaryDeleteReq(String version) {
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
