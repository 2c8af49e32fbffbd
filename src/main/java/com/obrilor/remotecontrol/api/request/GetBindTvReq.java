/*
 * Adds a phone field to AccountBaseReq; the constructor passes version and cid to the parent
 * unchanged.
 */
package com.obrilor.remotecontrol.api.request;

public class GetBindTvReq extends AccountBaseReq {

    private String phone;

    public GetBindTvReq(String version, String cid) {
        super(version, cid);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
