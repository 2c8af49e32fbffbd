/*
 * Reports remote-control use. It sends the number of operations since the previous report, the
 * connected TV id and a type after the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class TelecontrolReport extends StatBase {
    private int tType;
    private int operCnt;
    private String lcid;
   
    public TelecontrolReport(int t_type) {
        this.tType = t_type;
        // take the accumulated operation count and start a new one
        this.operCnt = DeviceInfo.getOperCount();
        DeviceInfo.resetOperCount();
        lcid = "";
        try {
            // The TV id is empty when no TV is connected, and the empty default remains if
            // encoding fails.
            lcid = URLEncoder.encode(DeviceInfo.getConnectSn() , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_telecontrol?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // err is always sent with an empty value.
        sb.append("oper_cnt=" + operCnt)
          .append("&")
          .append("lcid=" + lcid)
          .append("&")
          .append("t_type=" + tType + "&")
          .append("err=")
          .append("&");
        return sb.toString();
    }
}
