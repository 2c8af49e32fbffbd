package com.obrilor.remotecontrol.api.request;

/**
 * Asks for the boot picture the TV shows now (boot/phone/previewPic).
 */
public class BootPicPreviewReq extends MessageBaseReq {

    private String mac;
    private String phone;

    public BootPicPreviewReq(String version) {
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
