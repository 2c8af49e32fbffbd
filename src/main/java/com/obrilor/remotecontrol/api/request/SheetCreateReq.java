package com.obrilor.remotecontrol.api.request;

/**
 * Creates a playlist (POST api/mobile/playList/add) with the given name.
 */
public class SheetCreateReq extends AccountBaseReq {
    private String name;

    public SheetCreateReq(String version, String cid) {
        super(version, cid);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
