/*
 * Mutable holder for one file transfer's bytes, name, Uri location, message text, visibility flag,
 * percent and speed text, and two length counters. Each field is read and written on its own
 * through a plain getter and setter, and no method derives one field from another. A fixed
 * serialVersionUID keeps the serialized form's identifier the same when the class is recompiled.
 */
package com.obrilor.remotecontrol.f;

import android.net.Uri;

import java.io.Serializable;

public class DownloadInfo  implements Serializable{
    private static final long serialVersionUID = -184926930394367979L;
    private byte[] file;
    /**
     * The text fields start as empty strings, so their getters return "" rather than null until a
     * setter stores another value.
     */
    private String msg = "";
    private String fileName = "";
    private Uri filePath;
    private boolean visible;
    private String upPercent = "";
    private String speed = "";
    private long startLen = 0;
    /**
     * Both counters start at 0, and no setter checks its argument, so any value, including
     * negative ones, is stored as given.
     */
    private long len = 0;

    public byte[] getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getFilePath() {
        return filePath;
    }

    public String getMsg() {
        return msg;
    }
    public long getStartLen() {
        return startLen;
    }

    public long getLen() {
        return len;
    }
    public String getSpeed() {
        return speed;
    }

    public String getUpPercent() {
        return upPercent;
    }
    public boolean isVisible() {
        return visible;
    }

    /**
     * The array reference itself is stored without copying, so later writes to the caller's array
     * show through getFile.
     */
    public void setFile(byte[] file) {
        this.file = file;
    }

    public void setFileName(String filename) {
        this.fileName = filename;
    }

    public void setFilePath(Uri filePath) {
        this.filePath = filePath;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStartLen(long startLen) {
        this.startLen = startLen;
    }

    public void setLen(long len) {
        this.len = len;
    }
    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setUpPercent(String upPercent) {
        this.upPercent = upPercent;
    }
}
