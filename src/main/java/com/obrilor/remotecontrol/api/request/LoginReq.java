package com.obrilor.remotecontrol.api.request;

/**
 * Login by password, SMS code or third-party token, and auto login by token.
 */
public class LoginReq extends AccountBaseReq {

    private String password;
    private String loginType;
    private String code;
    private String openId;
    private String accessToken;
    private String token;

    public LoginReq() {
    }

    public LoginReq(String version, String cid) {
        super(version, cid);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
