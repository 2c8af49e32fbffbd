package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.ProgramBlockInfo;
import java.util.List;

/**
 * The tabs (sub-blocks) of a program category.
 */
public class ProgramBlockResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;
    private List<ProgramBlockInfo> data;

    public List<ProgramBlockInfo> getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(List<ProgramBlockInfo> data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
