package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.SearchData;
import java.io.Serializable;
import java.util.List;

/**
 * The hot search words.
 */
public class TVHotSearchResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private HotSearchData data;

    public HotSearchData getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(HotSearchData data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public static class HotSearchData implements Serializable {
        private List<SearchData> items;

        public List<SearchData> getItems() {
            return items;
        }

        public void setItems(List<SearchData> items) {
            this.items = items;
        }
    }
}
