package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a program block; cnt is the total count of its items.
 */
public class ProgramBlockListByIdResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private BlockListData data;

    public BlockListData getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(BlockListData data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public static class BlockListData implements Serializable {
        private String cnt;
        private List<ProgramBlockItemInfo> items;

        public String getCnt() {
            return cnt;
        }

        public List<ProgramBlockItemInfo> getItems() {
            return items;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }

        public void setItems(List<ProgramBlockItemInfo> items) {
            this.items = items;
        }
    }
}
