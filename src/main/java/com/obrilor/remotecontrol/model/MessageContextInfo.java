package com.obrilor.remotecontrol.model;

/**
 * The media item a message points at (the JSON context of MessageInfo).
 */
public class MessageContextInfo {
    private String mid;
    private String name;
    private String still;
    private String action_template;

    public String getAction_template() {
        return action_template;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getStill() {
        return still;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStill(String still) {
        this.still = still;
    }
}
