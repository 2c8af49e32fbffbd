package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.UpdatePkgEntity;

/**
 * Reply of the update check: retCode 200 with a result offers a newer package.
 */
public class NewUpdateResponse extends BaseResponseInfo {
    private int retCode;
    private String retMsg;
    private UpdatePkgEntity result;

    public UpdatePkgEntity getResult() {
        return result;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setResult(UpdatePkgEntity result) {
        this.result = result;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
