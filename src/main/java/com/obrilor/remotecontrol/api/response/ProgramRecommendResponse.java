package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The recommendation blocks of the program home page; source "orange" marks short videos.
 */
public class ProgramRecommendResponse {
    private List<RecommendDataItem> rows;

    public List<RecommendDataItem> getRows() {
        return rows;
    }

    public void setRows(List<RecommendDataItem> rows) {
        this.rows = rows;
    }

    public static class RecommendDataItem implements Serializable {
        private String title;
        private String name;
        private String source;
        private String block_id;
        private List<ProgramBlockItemInfo> data;

        public String getBlock_id() {
            return block_id;
        }

        public List<ProgramBlockItemInfo> getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }

        public String getTitle() {
            return title;
        }

        public void setBlock_id(String block_id) {
            this.block_id = block_id;
        }

        public void setData(List<ProgramBlockItemInfo> data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
