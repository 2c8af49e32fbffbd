package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * One item of a topic (special) list.
 */
public class ProgramSpecialInfo implements Serializable {
    private String media_id;
    private String name;
    private String poster;
    private String still;
    private String vip_type;
    private String mtype;
    private String action_template;

    public String getAction_template() {
        return action_template;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getMtype() {
        return mtype;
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

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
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
