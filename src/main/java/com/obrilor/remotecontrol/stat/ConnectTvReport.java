/*
 * Reports a TV connection attempt. cw, ct, status, time taken, the connected TV's id and error
 * text follow the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class ConnectTvReport extends StatBase {
    private int cw;
    private int ct;
    private String lcid;
    private int state;
    private String errMsg;
    /**
     * The TV id is read from DeviceInfo when the report is created, so it is empty if no TV is
     * connected at that moment. The id and the error are then URL-encoded in place.
     */
    public ConnectTvReport(int consumeTime, int ok, int cw, int ct, String err) {
        setFuncTime(consumeTime);
        this.state = ok;
        this.cw = cw;
        this.lcid = DeviceInfo.getConnectSn();
        this.ct = ct;
        
        errMsg = "";
        try {
            lcid = URLEncoder.encode(lcid , "utf-8");
            errMsg = URLEncoder.encode(err , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_connecttv?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // st carries the ok value and ftc carries the consumed time.
        sb.append("cw=" + cw)
          .append("&")
          .append("ct=" + ct)
          .append("&")
          .append("st=" + state)
          .append("&")
          .append("ftc=" + getFuncTime())
          .append("&")
          .append("lcid=" + lcid)
          .append("&")
          .append("err=" + errMsg)
          .append("&");
        return sb.toString();
    }
}
