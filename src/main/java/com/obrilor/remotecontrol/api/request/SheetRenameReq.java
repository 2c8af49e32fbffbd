package com.obrilor.remotecontrol.api.request;

/**
 * Renames a playlist (POST api/mobile/playList/update).
 */
public class SheetRenameReq extends AccountBaseReq {
    private String listId;
    private String name;

    public SheetRenameReq(String version, String cid) {
        super(version, cid);
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
