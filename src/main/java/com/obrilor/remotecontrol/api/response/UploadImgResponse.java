package com.obrilor.remotecontrol.api.response;

/**
 * Where an uploaded image was stored (its object id).
 */
public class UploadImgResponse extends BaseResponseInfo {
    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
