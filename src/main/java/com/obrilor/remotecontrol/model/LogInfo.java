package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * A log file the TV offers for download.
 */
public class LogInfo implements Serializable {
    private String fileName;
    private String url;
    private long size;
    private String time;

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
