/*
 * Reports a download result with its success flag, time taken, connected TV id, error and user id
 * after the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class DownloadReport extends StatBase {
    private int ok;
    private String connectSn;
    private String errMsg;

    /**
     * Both strings start empty. The TV id from DeviceInfo and the error are URL-encoded, so a
     * failed encoding leaves them empty.
     */
    public DownloadReport(int consumeTime, int ok, String err) {
        setFuncTime(consumeTime);
        this.ok = ok;
        connectSn = "";
        errMsg = "";
        try {
            connectSn = URLEncoder.encode(DeviceInfo.getConnectSn() , "utf-8");
            errMsg = URLEncoder.encode(err , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_download?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // userid comes from the inherited field filled by the base constructor. It is the last
        // pair and has no trailing &.
        sb.append("ok=" + ok)
          .append("&")
          .append("dtime=" + getFuncTime())
          .append("&")
          .append("connect_sn=" + connectSn)
          .append("&")
          .append("err=" + errMsg + "&")
          .append("userid=" + userId);
        return sb.toString();
    }

}
