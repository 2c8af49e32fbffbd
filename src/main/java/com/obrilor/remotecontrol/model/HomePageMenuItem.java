package com.obrilor.remotecontrol.model;

/**
 * One entry of the home page menu row.
 */
public class HomePageMenuItem {
    private String block_id;
    private String name;
    private String title;
    private String icon;
    private String img;
    private String source;

    public String getBlock_id() {
        return block_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
