package com.obrilor.remotecontrol.api.request;

/**
 * Lists the watch history of the user (GET v3/history/list).
 */
public class GetPlayRecordReq extends BaseRequest {
    private String deviceId;
    private String userId;
    private String sign;

    public GetPlayRecordReq(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
