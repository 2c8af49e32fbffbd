/*
 * Wraps a list of TvBlackListEntity under data. It extends nothing, so it carries no status or
 * message fields.
 */
package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.TvBlackListEntity;

import java.util.List;

public class GetTvAppBlackListResponse {
    private List<TvBlackListEntity> data;

    public List<TvBlackListEntity> getData() {
        return data;
    }

    public void setData(List<TvBlackListEntity> data) {
        this.data = data;
    }
}
