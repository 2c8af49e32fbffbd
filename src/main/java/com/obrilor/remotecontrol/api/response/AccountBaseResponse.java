package com.obrilor.remotecontrol.api.response;

/**
 * Status part of the account system replies: retCode "200" means success. Subclasses add their
 * own data.
 */
public class AccountBaseResponse extends BaseResponseInfo {

    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public boolean isOk() {
        return "200".equals(retCode);
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
