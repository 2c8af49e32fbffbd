package com.obrilor.remotecontrol.model;

/**
 * One banner of the program home page.
 */
public class HomePageSlide {
    private String block_id;
    private String media_id;
    private String name;
    private String title;
    private String aword;
    private String img;
    private String url;
    private String action_template;

    public String getAction_template() {
        return action_template;
    }

    public String getAword() {
        return aword;
    }

    public String getBlock_id() {
        return block_id;
    }

    public String getImg() {
        return img;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAction_template(String action_template) {
        this.action_template = action_template;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
