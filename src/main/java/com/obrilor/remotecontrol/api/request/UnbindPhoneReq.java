package com.obrilor.remotecontrol.api.request;

/**
 * Unbinds TVs from the phone account (api/mobile/removeBinded, sent as a form). mac is the JSON
 * array text of the TV macs; phone, mac and tvId stay null until set.
 */
public class UnbindPhoneReq extends AccountBaseReq {

    private String phone;
    private String mac;
    private String tvId;

    public UnbindPhoneReq(String version, String cid) {
        super(version, cid);
    }

    public String getMac() {
        return mac;
    }

    public String getPhone() {
        return phone;
    }

    public String getTvId() {
        return tvId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }
}
