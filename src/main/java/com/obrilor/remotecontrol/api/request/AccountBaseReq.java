package com.obrilor.remotecontrol.api.request;

/**
 * Common fields of the account-system requests. cid is the client (device) id; random is the
 * creation time in milliseconds and goes into the sign that the caller computes and sets.
 */
public class AccountBaseReq extends BaseRequest {

    private String plat_type;
    private String version;
    private String sid;
    private String cid;
    private String account;
    private String userId;
    private String random;
    private String sign;

    public AccountBaseReq() {
        this.plat_type = "tvapp_mobile";
        this.sid = "tvapp";
        this.random = String.valueOf(System.currentTimeMillis());
    }

    public AccountBaseReq(String version, String cid) {
        this();
        this.version = version;
        this.cid = cid;
    }

    public String getAccount() {
        return account;
    }

    public String getCid() {
        return cid;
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

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
