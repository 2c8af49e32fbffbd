package com.obrilor.remotecontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * Account data read again from the server: the bound TVs.
 */
public class UserUpdateInfo implements Serializable {
    private List<TvInfoEntity> tvInfos;

    public List<TvInfoEntity> getTvInfos() {
        return tvInfos;
    }

    public void setTvInfos(List<TvInfoEntity> tvInfos) {
        this.tvInfos = tvInfos;
    }
}
