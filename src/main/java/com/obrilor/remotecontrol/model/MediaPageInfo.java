package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * Detail of one media item (film, series, show).
 */
public class MediaPageInfo implements Serializable {
    private String media_id;
    private String name;
    private String action_template;
    private String poster;
    private String still;
    private String vip_type;
    private String mtype;
    private String corner_type;
    private String score;
    private String release_year;
    private String description;
    private boolean is_singleset;
    private String[] actors;
    private String[] directors;
    private String[] categories;
    private String[] countries;

    public String getAction_template() {
        return action_template;
    }

    public String[] getActors() {
        return actors;
    }

    public String[] getCategories() {
        return categories;
    }

    public String getCorner_type() {
        return corner_type;
    }

    public String[] getCountries() {
        return countries;
    }

    public String getDescription() {
        return description;
    }

    public String[] getDirectors() {
        return directors;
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

    public String getRelease_year() {
        return release_year;
    }

    public String getScore() {
        return score;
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

    public void setActors(String[] actors) {
        this.actors = actors;
    }

    public void setCategories(String[] categories) {
        this.categories = categories;
    }

    public void setCorner_type(String corner_type) {
        this.corner_type = corner_type;
    }

    public void setCountries(String[] countries) {
        this.countries = countries;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectors(String[] directors) {
        this.directors = directors;
    }

    public void setIs_singleset(boolean is_singleset) {
        this.is_singleset = is_singleset;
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

    public void setRelease_year(String release_year) {
        this.release_year = release_year;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStill(String still) {
        this.still = still;
    }

    public void setVip_type(String vip_type) {
        this.vip_type = vip_type;
    }
}
