/*
 * A list of ProgramBlockItemInfo items with a return code, message, style template and total
 * count, the last four kept as strings. It extends BaseResponseInfo, so getResponseInfo can build
 * it from JSON.
 */
package com.obrilor.remotecontrol.api.response;

import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;

import java.util.List;

public class ProgramBlockListByUrlResponse extends BaseResponseInfo {

    private List<ProgramBlockItemInfo> data;
    /**
     * A string, so compare it as text rather than as a number.
     */
    private String retCode;
    private String retMsg;
    private String style_template;
    /**
     * A string: parse it before any arithmetic and expect null when it is absent.
     */
    private String totalnum;

    public List<ProgramBlockItemInfo> getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getStyle_template() {
        return style_template;
    }

    public String getTotalnum() {
        return totalnum;
    }

    public void setData(List<ProgramBlockItemInfo> data) {
        this.data = data;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setStyle_template(String style_template) {
        this.style_template = style_template;
    }

    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }
}
