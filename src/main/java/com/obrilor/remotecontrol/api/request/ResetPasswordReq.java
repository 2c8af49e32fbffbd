package com.obrilor.remotecontrol.api.request;

/**
 * Password reset body: data holds the encrypted SetPasswordReq JSON.
 */
public class ResetPasswordReq extends BaseRequest {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
