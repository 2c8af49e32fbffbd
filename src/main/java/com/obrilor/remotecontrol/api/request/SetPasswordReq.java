package com.obrilor.remotecontrol.api.request;

/**
 * New password with the SMS code; sent encrypted inside ResetPasswordReq.
 */
public class SetPasswordReq extends BaseRequest {

    private String phone;
    private String code;
    private String password;

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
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
