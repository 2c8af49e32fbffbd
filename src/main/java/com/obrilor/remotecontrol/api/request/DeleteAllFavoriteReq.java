package com.obrilor.remotecontrol.api.request;

/**
 * Removes every favourite of the user.
 */
public class DeleteAllFavoriteReq extends MessageBaseReq {

    private String mobile;

    public DeleteAllFavoriteReq(String version) {
        super(version);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
