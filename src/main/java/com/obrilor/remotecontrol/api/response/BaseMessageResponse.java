package com.obrilor.remotecontrol.api.response;

/**
 * Envelope of the message, account and program system replies: retCode "200" means success,
 * retMsg explains a failure and data carries the payload.
 */
public class BaseMessageResponse<T> extends BaseResponseInfo {

    private String retCode;
    private String retMsg;
    private T data;

    public T getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public boolean isOk() {
        return "200".equals(retCode);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
