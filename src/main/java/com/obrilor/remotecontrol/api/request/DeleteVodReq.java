/*
 * Holds mac, cid, phone and an array of ids on top of MessageBaseReq, each with a plain getter and
 * setter.
 */
package com.obrilor.remotecontrol.api.request;

public class DeleteVodReq extends MessageBaseReq {


    public DeleteVodReq(String version) {
        super(version);
    }

    private String mac;
    /**
     * setIds keeps the caller's array reference itself, so later changes to that array show
     * through getIds. A null array is also accepted.
     */
    private String[] ids;
    private String cid;
    private String phone;

    public String getCid() {
        return cid;
    }

    public String[] getIds() {
        return ids;
    }

    public String getMac() {
        return mac;
    }

    public String getPhone() {
        return phone;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
