/*
 * Reports a click with its type, the current user, success state, time taken and error text after
 * the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class ClickReport extends StatBase {
    private int tType;
    private String userId6;
    private int state;
    private String errMsg;
    
    /**
     * consumeTime is stored as the base function time and sent as ttime, oid becomes t_type, and
     * ok becomes ok. The error is URL-encoded and is sent empty if encoding fails.
     */
    public ClickReport(int consumeTime, int ok, String err, int oid) {
        setFuncTime(consumeTime);
        this.tType = oid;
        this.state = ok;
        this.userId6 = DeviceInfo.getUserId();
        this.errMsg = "";
        try {
            errMsg = URLEncoder.encode(err , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_click?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        sb.append("t_type=" + tType)
          .append("&")
          .append("userid=" + userId6)
          .append("&")
          .append("ok=" + state)
          .append("&")
          .append("ttime=" + getFuncTime())
          .append("&")
          .append("err=" + errMsg + "&");
          
        return sb.toString();
    }
    
}
