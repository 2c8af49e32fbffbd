/*
 * Holds paging values index and pageSize, plus cid and phone, as Strings on top of MessageBaseReq.
 */
package com.obrilor.remotecontrol.api.request;

public class GetVodListReq extends MessageBaseReq {

    public GetVodListReq(String version) {
        super(version);
    }
    /**
     * index and pageSize are Strings, so numeric paging values must be turned into text by the
     * caller; nothing here parses or bounds them.
     */
    private String index;

    public String getCid() {
        return cid;
    }

    public String getIndex() {
        return index;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPhone() {
        return phone;
    }

    private String cid;
    private String pageSize;
    private String phone;
    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
