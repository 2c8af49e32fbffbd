/*
 * Wraps a list of TvInfoEntity under the JSON key macInfos; the list is stored and returned as
 * given and stays null when absent.
 */
package com.obrilor.protobuf.message.response;

import com.obrilor.protobuf.message.BaseMessage;
import com.obrilor.remotecontrol.model.TvInfoEntity;

import java.util.List;

public class GetTvinfosResponse extends BaseMessage {
    private List<TvInfoEntity> macInfos;

    public List<TvInfoEntity> getMacInfos() {
        return macInfos;
    }

    public void setMacInfos(List<TvInfoEntity> macInfos) {
        this.macInfos = macInfos;
    }
}
