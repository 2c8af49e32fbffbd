/*
 * Holds the fields of the configuration-table reply, each read and written through plain getters
 * and setters.
 */
package com.obrilor.remotecontrol.api.response;

/**
 * 配置表应答
 */
public class ConfigDataResponse extends BaseResponseInfo {

    private static final long serialVersionUID = -8898025441740052114L;

    /**
     * Both int fields start at -1 and msg at null, so a value that was never set reads as -1 or
     * null rather than 0.
     */
    private int code = -1;
    private int app_auditing_status = -1;
    private String msg = null;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getApp_auditing_status() {
        return app_auditing_status;
    }

    public void setApp_auditing_status(int app_auditing_status) {
        this.app_auditing_status = app_auditing_status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
