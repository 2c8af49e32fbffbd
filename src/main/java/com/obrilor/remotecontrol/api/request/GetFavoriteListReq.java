package com.obrilor.remotecontrol.api.request;

/**
 * Favourite list of one user; type is the client kind ("mobile").
 */
public class GetFavoriteListReq extends MessageBaseReq {

    private String mobile;
    private String type;

    public GetFavoriteListReq(String version) {
        super(version);
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
