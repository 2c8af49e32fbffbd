package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.EpisodeData;

/**
 * Episodes of a series.
 */
public class TVEpisodeResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private EpisodeData data;

    public EpisodeData getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(EpisodeData data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
