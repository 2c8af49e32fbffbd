package com.obrilor.remotecontrol.api.request;

/**
 * Asks for an SMS verify code (type tells register, bind or reset), or sends one back.
 */
public class GetVerifyCodeReq extends AccountBaseReq {

    private String phone;
    private String type;
    private String code;
    private String password;
    private String mac;
    private String captcha;
    private String ucid;
    private String loginType;

    public GetVerifyCodeReq() {
    }

    public GetVerifyCodeReq(String version, String cid) {
        super(version, cid);
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getCode() {
        return code;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMac() {
        return mac;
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

    public String getUcid() {
        return ucid;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public void setUcid(String ucid) {
        this.ucid = ucid;
    }
}
