package com.obrilor.remotecontrol.api.response;

import java.io.Serializable;
import java.util.List;

/**
 * Play records synced from the TVs; time is the mark to pass for the next increment.
 */
public class GetPlayRecordResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private String time;
    private PlayRecordData data;

    public PlayRecordData getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getTime() {
        return time;
    }

    public void setData(PlayRecordData data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class PlayRecordData implements Serializable {
        private List<PlayRecordItem> items;

        public List<PlayRecordItem> getItems() {
            return items;
        }

        public void setItems(List<PlayRecordItem> items) {
            this.items = items;
        }
    }

    /**
     * One record; episode_index or play_time_in_seconds is negative when unknown.
     */
    public static class PlayRecordItem implements Serializable {
        private String object_id;
        private String name;
        private String mac;
        private String img;
        private String mtype;
        private String action_template;
        private int object_type;
        private long create_time;
        private int episode_index;
        private long play_time_in_seconds;

        public String getAction_template() {
            return action_template;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getEpisode_index() {
            return episode_index;
        }

        public String getImg() {
            return img;
        }

        public String getMac() {
            return mac;
        }

        public String getMtype() {
            return mtype;
        }

        public String getName() {
            return name;
        }

        public String getObject_id() {
            return object_id;
        }

        public int getObject_type() {
            return object_type;
        }

        public long getPlay_time_in_seconds() {
            return play_time_in_seconds;
        }

        public void setAction_template(String action_template) {
            this.action_template = action_template;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setEpisode_index(int episode_index) {
            this.episode_index = episode_index;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        public void setPlay_time_in_seconds(long play_time_in_seconds) {
            this.play_time_in_seconds = play_time_in_seconds;
        }
    }
}
