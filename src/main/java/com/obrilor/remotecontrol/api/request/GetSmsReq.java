/*
 * Adds a phone field to AccountBaseReq, whose constructor receives the version and the deviceId
 * argument as given.
 */
package com.obrilor.remotecontrol.api.request;

public class GetSmsReq extends AccountBaseReq {
    private String phone;

    public GetSmsReq(String version, String deviceId) {
        super(version, deviceId);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
