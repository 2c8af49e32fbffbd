/*
 * Holds listId, name, icon, mediaId and mediaType as Strings on top of AccountBaseReq, whose
 * constructor gets the version and deviceId unchanged. Each field has a plain getter and setter,
 * and nothing is validated here.
 */
package com.obrilor.remotecontrol.api.request;

public class SheetAddMediaReq extends AccountBaseReq {
    private String listId;
    private String name;
    private String icon;
    private String mediaId;
    /**
     * mediaType is a free String, not an enum, so any value is accepted.
     */
    private String mediaType;

    public SheetAddMediaReq(String version, String deviceId) {
        super(version, deviceId);
    }


    public String getIcon() {
        return icon;
    }

    public String getListId() {
        return listId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }
}
