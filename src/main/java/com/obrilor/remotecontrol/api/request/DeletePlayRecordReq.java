package com.obrilor.remotecontrol.api.request;

/**
 * Deletes one watch-history record (GET v3/history/del), named by its mac, object id and object type.
 */
public class DeletePlayRecordReq extends BaseRequest {
    private String deviceId;
    private String userId;
    private String sign;
    private String mac;
    private String object_id;
    private String object_type;

    public DeletePlayRecordReq(String deviceId) {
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }
}
