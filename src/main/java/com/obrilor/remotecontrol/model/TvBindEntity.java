package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * Result of binding a TV: the TV and the page to show next.
 */
public class TvBindEntity implements Serializable {
    private String pageurl;
    private TvInfoEntity tvInfo;

    public String getPageurl() {
        return pageurl;
    }

    public TvInfoEntity getTvInfo() {
        return tvInfo;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public void setTvInfo(TvInfoEntity tvInfo) {
        this.tvInfo = tvInfo;
    }
}
