package com.obrilor.remotecontrol.api.request;

/**
 * User feedback (sent as form fields).
 */
public class UserFeedbackReq extends BaseRequest {

    private String content;
    private String tel;
    private String version;
    private String plat_type;
    private String product_model;
    private String ip_addr;
    private String mac_addr;
    private String ua;

    public String getContent() {
        return content;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public String getPlat_type() {
        return plat_type;
    }

    public String getProduct_model() {
        return product_model;
    }

    public String getTel() {
        return tel;
    }

    public String getUa() {
        return ua;
    }

    public String getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public void setPlat_type(String plat_type) {
        this.plat_type = plat_type;
    }

    public void setProduct_model(String product_model) {
        this.product_model = product_model;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
