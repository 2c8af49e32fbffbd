package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A media item the user sent to a TV (remote play record).
 */
public class VodInfo implements Serializable {
    private String id;
    private String obj_id;
    private String mac;
    private String tvname;
    private String video_name;
    private String episode;
    private String poster;
    private String still;
    private String action_template;
    private String mtype;
    private String createtime;

    public String getAction_template() {
        return action_template;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEpisode() {
        return episode;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getMtype() {
        return mtype;
    }

    public String getObj_id() {
        return obj_id;
    }

    public String getPoster() {
        return poster;
    }

    public String getStill() {
        return still;
    }

    public String getTvname() {
        return tvname;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public void setTvname(String tvname) {
        this.tvname = tvname;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }
}
