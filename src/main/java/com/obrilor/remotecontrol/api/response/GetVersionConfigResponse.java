package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.VersionConfig;
import java.util.List;

/**
 * Functions of the bound TVs, by TV.
 */
public class GetVersionConfigResponse {
    private List<VersionConfig> tvInfos;

    public List<VersionConfig> getTvInfos() {
        return tvInfos;
    }

    public void setTvInfos(List<VersionConfig> tvInfos) {
        this.tvInfos = tvInfos;
    }
}
