package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.MediaPageInfo;

/**
 * Detail of one media item.
 */
public class TVMediaPageResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private MediaPageInfo data;

    public MediaPageInfo getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(MediaPageInfo data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
