package com.obrilor.remotecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * Play data of a short video: one torrent (fsp or plain URL) per clarity.
 */
public class VideoDetail implements Serializable {
    private String media_id;
    private String name;
    private int channel_id;
    private List<FspInfo> torrents;

    public int getChannel_id() {
        return channel_id;
    }

    public String getMedia_id() {
        return media_id;
    }

    public String getName() {
        return name;
    }

    public List<FspInfo> getTorrents() {
        return torrents;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTorrents(List<FspInfo> torrents) {
        this.torrents = torrents;
    }

    public static class FspInfo implements Serializable {
        private String clarity;
        private String fsp;

        public String getClarity() {
            return clarity;
        }

        public String getFsp() {
            return fsp;
        }

        public void setClarity(String clarity) {
            this.clarity = clarity;
        }

        public void setFsp(String fsp) {
            this.fsp = fsp;
        }
    }
}
