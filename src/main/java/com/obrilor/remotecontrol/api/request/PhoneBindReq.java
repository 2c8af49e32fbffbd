package com.obrilor.remotecontrol.api.request;

/**
 * Binds a phone number to a third-party login (key is the bind key of that login).
 */
public class PhoneBindReq extends AccountBaseReq {

    private String phone;
    private String code;
    private String key;
    private String loginType;
    private String captcha;
    private String ucid;

    public PhoneBindReq(String version, String cid) {
        super(version, cid);
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return key;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getUcid() {
        return ucid;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }
}
