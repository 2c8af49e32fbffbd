package com.obrilor.remotecontrol.api.request;

/**
 * Common fields of the message-system requests. random is the creation time in milliseconds and
 * goes into the sign that the caller computes and sets.
 */
public class MessageBaseReq extends BaseRequest {

    private String plat_type;
    private String version;
    private String sid;
    private String account;
    private String userId;
    private String tvId;
    private String random;
    private String sign;

    public MessageBaseReq(String version) {
        this.version = version;
        this.plat_type = "tvapp_mobile";
        this.sid = "tvapp";
        this.random = String.valueOf(System.currentTimeMillis());
    }

    public String getAccount() {
        return account;
    }

    public String getPlat_type() {
        return plat_type;
    }

    public String getRandom() {
        return random;
    }

    public String getSid() {
        return sid;
    }

    public String getSign() {
        return sign;
    }

    public String getTvId() {
        return tvId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPlat_type(String plat_type) {
        this.plat_type = plat_type;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
