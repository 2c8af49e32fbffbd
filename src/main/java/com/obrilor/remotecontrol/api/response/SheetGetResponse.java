/*
 * Playlist query result returned by AccountService.getSheet and getDefaultSheet. It holds a list
 * of SheetInfo playlists, each with its id, name, icon, size, creation time and linked TVs. Each
 * SheetSyncTvInfo ties a playlist id to a TV id with a sync status flag. Both nested types
 * implement Serializable, and the outer data list is null when the response leaves it out.
 */
package com.obrilor.remotecontrol.api.response;

import java.io.Serializable;
import java.util.List;

public class SheetGetResponse extends AccountBaseResponse {
    private List<SheetInfo> data;

    public List<SheetInfo> getData() {
        return data;
    }

    public void setData(List<SheetInfo> data) {
        this.data = data;
    }

    public static class SheetSyncTvInfo implements Serializable{
        /**
         * Values for status: ST_NO_SYNC is 0 and ST_SYNC is 1. status is a primitive int, so a
         * missing status decodes as 0 and reads as not synced.
         */
        public static final int ST_NO_SYNC = 0;
        public static final int ST_SYNC = 1;

        private String listId;
        private int status;
        private String tvId;

        public String getListId() {
            return listId;
        }

        public int getStatus() {
            return status;
        }

        public String getTvId() {
            return tvId;
        }

        public void setListId(String listId) {
            this.listId = listId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTvId(String tvId) {
            this.tvId = tvId;
        }
    }

    public static class SheetInfo implements Serializable{
        /**
         * Kept as a raw string; nothing here parses a date format.
         */
        private String createTime;
        private String icon;
        private String listId;
        private String name;
        /**
         * One entry per linked TV, each carrying its own sync status; null when the server sends
         * none.
         */
        private List<SheetSyncTvInfo> refTvInfos;
        /**
         * The item count as the server sends it; nothing here derives it from a list, and a
         * missing value reads as 0.
         */
        private int size;

        public String getCreateTime() {
            return createTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getListId() {
            return listId;
        }

        public String getName() {
            return name;
        }

        public List<SheetSyncTvInfo> getRefTvInfos() {
            return refTvInfos;
        }

        public int getSize() {
            return size;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setListId(String listId) {
            this.listId = listId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRefTvInfos(List<SheetSyncTvInfo> refTvInfos) {
            this.refTvInfos = refTvInfos;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
