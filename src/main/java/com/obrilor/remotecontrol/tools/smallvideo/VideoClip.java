/*
 * Records one recorded segment: its video and screenshot paths, camera id, index, timing and a
 * three-value state. The clipper creates each clip in STATE_RECORDING with a start time.
 * getDuration then reports live elapsed time until the state becomes STATE_FINISHED, after which
 * it returns the stored duration. deleteFiles removes both files from disk.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 视频片段
 */
public class VideoClip implements Serializable {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_FINISHED = 2;

    private long startTime;
    private long endTime;
    private long duration;
    private int state = STATE_STOPPED;
    private String path;
    private String screenshotPath;
    private int cameraId;
    /**
     * Transient, so it is not serialized and reads back as false after deserialization.
     */
    private transient boolean removed;
    private int index;

    private void deleteFileIfExists(String path) {
        // Null or empty paths and directories are skipped, so a screenshot that was never written
        // costs nothing here.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File target = new File(path);
        if (target.exists() && target.isFile()) {
            target.delete();
        }
    }

    public void deleteFiles() {
        deleteFileIfExists(path);
        deleteFileIfExists(screenshotPath);
    }

    public int getCameraId() {
        return cameraId;
    }

    public long getDuration() {
        // Zero when not started or when stopped; while recording, a clip started 1500 ms ago
        // reports 1500 from the wall clock.
        if (startTime > 0 && state != STATE_STOPPED) {
            return state == STATE_FINISHED ? duration : System.currentTimeMillis() - startTime;
        }
        return 0;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setScreenshotPath(String screenShotPath) {
        this.screenshotPath = screenShotPath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
