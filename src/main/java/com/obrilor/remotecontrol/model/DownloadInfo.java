package com.obrilor.remotecontrol.model;

/**
 * Stored state of one phone-side APK download: its url, when it was added and its last progress
 * (percent).
 */
public class DownloadInfo {

    private String url;
    private long time;
    private int progress;

    public DownloadInfo(String url, long time, int progress) {
        this.url = url;
        this.time = time;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
