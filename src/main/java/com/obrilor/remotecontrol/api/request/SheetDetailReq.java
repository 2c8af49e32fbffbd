/*
 * Adds one listId field to AccountBaseReq and passes version and deviceId up unchanged. listId
 * stays null until setListId runs.
 */
package com.obrilor.remotecontrol.api.request;

public class SheetDetailReq extends AccountBaseReq{

    public SheetDetailReq(String version, String deviceId) {
        super(version, deviceId);
    }
    private String listId;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }
}
