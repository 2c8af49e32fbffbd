package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.RelativeMediaInfo;
import java.util.List;

/**
 * Media items related to one media item.
 */
public class TVRelativeMediaResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private List<RelativeMediaInfo> data;

    public List<RelativeMediaInfo> getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(List<RelativeMediaInfo> data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
