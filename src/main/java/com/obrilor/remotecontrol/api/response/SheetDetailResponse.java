package com.obrilor.remotecontrol.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * The media items of one playlist.
 */
public class SheetDetailResponse extends AccountBaseResponse {
    private List<SheetMediaInfo> data;

    public List<SheetMediaInfo> getData() {
        return data;
    }

    public void setData(List<SheetMediaInfo> data) {
        this.data = data;
    }

    public static class SheetMediaInfo implements Serializable {
        private String id;
        private String name;
        private String icon;
        private String mediaId;
        private String mediaType;
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getName() {
            return name;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
