package com.obrilor.remotecontrol.api.request;

/**
 * Request body of the app update check.
 */
public class UpdateReq {

    private String pkgName;
    private String verCode;
    private String channel;

    public String getChannel() {
        return channel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
