/*
 * One page of VodInfo results with a paging index and an end flag.
 */
package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.VodInfo;

import java.util.List;

public class VodListEntity {
    private int index;
    /**
     * index and is_end are primitive ints, so missing fields read as 0; result is null when
     * absent.
     */
    private int is_end;
    private List<VodInfo> result;

    public int getIndex() {
        return index;
    }

    public int getIs_end() {
        return is_end;
    }

    public List<VodInfo> getResult() {
        return result;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setResult(List<VodInfo> result) {
        this.result = result;
    }
}
