package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A favourite media item of the user.
 */
public class MediaEntity implements Serializable {
    private String object_id;
    private String action_template;
    private String name;
    private String still;
    private String poster;
    private String userop_time;

    public String getAction_template() {
        return action_template;
    }

    public String getName() {
        return name;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getPoster() {
        return poster;
    }

    public String getStill() {
        return still;
    }

    public String getUserop_time() {
        return userop_time;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public void setUserop_time(String userop_time) {
        this.userop_time = userop_time;
    }
}
