/*
 * Holds the identity and session strings shared by the video-call messages; every field has one
 * getter and one setter that store values as given, with no checks. BaseMessage.toJson serializes
 * through Gson field by field, so the JSON keys are the field names exactly as declared.
 * phone_resolution, mac_resolution and account_id keep their underscores, while tvId, userId and
 * sessionId stay camel case, and renaming a field changes the JSON format. Fields never set stay
 * null, and Gson leaves them out of its output by default.
 */
package com.obrilor.protobuf.message;

/**
 * @description 视频通话消息基类
 */
public class BaseVideoCallMsg extends BaseMessage {
    private String tvId;//电视id
    private String userId;//账号id
    private String phone;//手机姓名
    private String mac;//电视姓名
    private String phone_resolution;//手机分辨率
    private String mac_resolution;//电视分辨率
    private String account_id;//账号id
    private String sessionId;//视频通话会话id

    public String getAccount_id() {
        return account_id;
    }

    public String getMac() {
        return mac;
    }

    public String getMac_resolution() {
        return mac_resolution;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_resolution() {
        return phone_resolution;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMac_resolution(String mac_resolution) {
        this.mac_resolution = mac_resolution;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_resolution(String phone_resolution) {
        this.phone_resolution = phone_resolution;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
