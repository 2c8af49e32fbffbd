package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.ProgramSpecialInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a topic (special) list; cnt is the total count of its items.
 */
public class ProgramSpecialResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private SpecialData data;

    public SpecialData getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(SpecialData data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public static class SpecialData implements Serializable {
        private String cnt;
        private List<ProgramSpecialInfo> items;

        public String getCnt() {
            return cnt;
        }

        public List<ProgramSpecialInfo> getItems() {
            return items;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }

        public void setItems(List<ProgramSpecialInfo> items) {
            this.items = items;
        }
    }
}
