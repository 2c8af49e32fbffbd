/*
 * Success flag plus a list of VideoItem entries, fixed at construction and read through getters;
 * it has ListResult's shape without extending it.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.remotecontrol.tools.smallvideo.VideoItem;

import java.util.List;

public class SmallVideoListResult {

    private boolean success;
    private List<VideoItem> list;

    public SmallVideoListResult(boolean success, List<VideoItem> list) {
        this.success = success;
        this.list = list;
    }

    public List<VideoItem> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
