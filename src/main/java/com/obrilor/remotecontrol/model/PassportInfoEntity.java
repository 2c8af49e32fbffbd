package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * What the user signed in with: type is "phone", "qq", "sina" or "weixin".
 */
public class PassportInfoEntity implements Serializable {
    private String type;
    private String phone;
    private String password;
    private String code;
    private String openid;
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
