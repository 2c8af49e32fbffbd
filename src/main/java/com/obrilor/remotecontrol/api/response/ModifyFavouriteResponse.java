package com.obrilor.remotecontrol.api.response;

/**
 * Result of adding, cancelling or clearing favourites; retCode "200" means success.
 */
public class ModifyFavouriteResponse extends BaseResponseInfo {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
