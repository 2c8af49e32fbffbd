package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * One search hit (media or artist); itemType is set by the list that shows it.
 */
public class SearchData implements Serializable {
    private String media_id;
    private String mediaid;
    private String name;
    private String trimName;
    private String action_template;
    private String vip_type;
    private String vip;
    private String portrait;
    private String landscape;
    private String score;
    private String area;
    private String release_year;
    private String director;
    private String actor;
    private String channelen;
    private String[] category;
    private int itemType;

    public String getAction_template() {
        return action_template;
    }

    public String getActor() {
        return actor;
    }

    public String getArea() {
        return area;
    }

    public String[] getCategory() {
        return category;
    }

    public String getChannelen() {
        return channelen;
    }

    public String getDirector() {
        return director;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getMediaid() {
        return mediaid;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getRelease_year() {
        return release_year;
    }

    public String getScore() {
        return score;
    }

    public String getTrimName() {
        return trimName;
    }

    public String getVip() {
        return vip;
    }

    public String getVip_type() {
        return vip_type;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }

    public void setChannelen(String channelen) {
        this.channelen = channelen;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTrimName(String trimName) {
        this.trimName = trimName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
