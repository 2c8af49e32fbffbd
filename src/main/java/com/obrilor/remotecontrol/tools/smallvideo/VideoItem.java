/*
 * Plain serializable record of one video file, filled through its setters and read through its
 * getters, with no logic of its own. When the scanner builds it, duration is whole seconds, size
 * is the file length in bytes and add time is the media store's date-added value in seconds.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import java.io.Serializable;

public class VideoItem implements Serializable {
    private String displayName;
    private String mimeType;
    private String  path;
    private long duration;
    private long size;
    /**
     * The scanner sorts on this value to put the newest items first.
     */
    private long addTime;
    public long getAddTime() {
        return addTime;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }


}
