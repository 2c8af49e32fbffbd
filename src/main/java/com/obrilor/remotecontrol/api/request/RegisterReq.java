package com.obrilor.remotecontrol.api.request;

/**
 * Registration with phone, password and the SMS verify code.
 */
public class RegisterReq extends AccountBaseReq {

    private String phone;
    private String password;
    private String code;

    public RegisterReq(String version, String cid) {
        super(version, cid);
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
