package com.obrilor.remotecontrol.api.request;

/**
 * Removes one media item from the user's favourites.
 */
public class CancelFavoriteReq extends MessageBaseReq {

    private String mobile;
    private String object_id;
    private String object_type;

    public CancelFavoriteReq(String version) {
        super(version);
    }

    public String getMobile() {
        return mobile;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }
}
