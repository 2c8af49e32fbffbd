package com.obrilor.remotecontrol.api.request;

/**
 * Request body of the splash picture call.
 */
public class SplashReq {

    private int platform;
    private String version;

    public int getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
