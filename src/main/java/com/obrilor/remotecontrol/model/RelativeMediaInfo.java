package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A media item related to the one on the detail page.
 */
public class RelativeMediaInfo implements Serializable {
    private String media_id;
    private String name;
    private String poster;
    private String still;
    private String vip_type;
    private String action_template;
    private boolean is_singleset;

    public String getAction_template() {
        return action_template;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public String getStill() {
        return still;
    }

    public String getVip_type() {
        return vip_type;
    }

    public boolean isIs_singleset() {
        return is_singleset;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setIs_singleset(boolean is_singleset) {
        this.is_singleset = is_singleset;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
