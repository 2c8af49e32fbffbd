/*
 * Adds one listId field to AccountBaseReq; the constructor forwards version and cid.
 */
package com.obrilor.remotecontrol.api.request;

public class SheetDeleteReq extends AccountBaseReq {
    private String listId;


    public SheetDeleteReq(String version, String cid) {
        super(version, cid);
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }
}
