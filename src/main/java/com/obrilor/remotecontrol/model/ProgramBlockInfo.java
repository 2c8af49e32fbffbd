package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A tab of a program category: its block id or the URL of its list.
 */
public class ProgramBlockInfo implements Serializable {
    private String block_id;
    private String name;
    private String url;

    public String getBlock_id() {
        return block_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
