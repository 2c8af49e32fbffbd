/*
 * Holds listId, tvId and actionType on top of AccountBaseReq, and defines two constants for
 * actionType.
 */
package com.obrilor.remotecontrol.api.request;

public class SheetSyncReq extends AccountBaseReq {
    private String listId;
    private String tvId;
    /**
     * setActionType accepts any String. ACTION_ADD and ACTION_CANCEL are the two values defined
     * here, but nothing limits the field to them.
     */
    private String actionType;
    public static final String ACTION_ADD="add";
    public static final String ACTION_CANCEL="cancel";


    public String getActionType() {
        return actionType;
    }

    public String getListId() {
        return listId;
    }

    public String getTvId() {
        return tvId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public SheetSyncReq(String version, String deviceId) {
        super(version, deviceId);
    }
}
