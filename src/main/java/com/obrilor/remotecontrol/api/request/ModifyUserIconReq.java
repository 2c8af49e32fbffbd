package com.obrilor.remotecontrol.api.request;

import java.io.File;

/**
 * Fields of the avatar upload (POST api/mobile/modifyUserIcon). The caller sends them as the parts
 * of a multipart form, the picture file as the part "userIcon".
 */
public class ModifyUserIconReq extends MessageBaseReq {

    private String phone;
    private String token;
    private transient File userIcon;

    public ModifyUserIconReq(String version) {
        super(version);
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public File getUserIcon() {
        return userIcon;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserIcon(File userIcon) {
        this.userIcon = userIcon;
    }
}
