/*
 * Adds listId and ids to AccountBaseReq, with plain accessors.
 */
package com.obrilor.remotecontrol.api.request;

public class SheetClearMediaReq extends AccountBaseReq{


    public SheetClearMediaReq(String version, String deviceId) {
        super(version, deviceId);
    }

    private String listId;
    /**
     * ids is a single String rather than an array, so how several ids are combined is left to the
     * caller.
     */
    private String ids;

    public String getIds() {
        return ids;
    }

    public String getListId() {
        return listId;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }
}
