/*
 * Result of AccountService.unbindPhone. Its payload reuses BindPhoneResponse.BindPhoneEntity, so
 * both binding calls decode the same fields.
 */
package com.obrilor.remotecontrol.api.response;

public class UnbindPhoneResponse extends AccountBaseResponse {

    private static final long serialVersionUID = 952112359485212139L;
    private BindPhoneResponse.BindPhoneEntity data;

    public BindPhoneResponse.BindPhoneEntity getData() {
        return data;
    }

    public void setData(BindPhoneResponse.BindPhoneEntity data) {
        this.data = data;
    }
}
