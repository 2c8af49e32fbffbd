package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * One episode (or trailer, when preview) of a series.
 */
public class Episode implements Serializable {
    private String episode_id;
    private String num;
    private String name;
    private String still;
    private String play_id;
    private String action_template;
    private boolean preview;

    public String getAction_template() {
        return action_template;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPlay_id() {
        return play_id;
    }

    public String getStill() {
        return still;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setStill(String still) {
        this.still = still;
    }
}
