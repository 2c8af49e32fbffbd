package com.obrilor.remotecontrol.api.request;

/**
 * Binds a TV (mac, tvId, chip data from its QR code) to the phone number of the user.
 */
public class BindPhoneReq extends AccountBaseReq {

    private String phone;
    private String code;
    private String mac;
    private String tvId;
    private String romVersion;
    private String chipId;
    private String csign;
    private String ctime;

    public BindPhoneReq(String version, String cid) {
        super(version, cid);
    }

    public String getChipId() {
        return chipId;
    }

    public String getCode() {
        return code;
    }

    public String getCsign() {
        return csign;
    }

    public String getCtime() {
        return ctime;
    }

    public String getMac() {
        return mac;
    }

    public String getPhone() {
        return phone;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getTvId() {
        return tvId;
    }

    public void setChipId(String chipId) {
        this.chipId = chipId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCsign(String csign) {
        this.csign = csign;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }
}
