/*
 * Reports a feedback submission with the user id, success flag and connected TV ids after the
 * common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class FeedbackReport extends StatBase {
    private int ok;
    private String userId7;
    private String connectTSn;
    private String connectLSn;

    /**
     * connect_t_sn is always empty. connect_l_sn is the connected TV id, URL-encoded, or empty
     * when no TV is connected.
     */
    public FeedbackReport(int ok, int errcode) {
        this.ok = ok;
        this.userId7 = DeviceInfo.getUserId();
        this.connectTSn = "";
        this.connectLSn = DeviceInfo.getConnectSn();
        try {
            connectLSn = URLEncoder.encode(connectLSn , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_feedbackinfo?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        sb.append("userid=" + userId7)
          .append("&")
          .append("ok=" + ok)
          .append("&")
          .append("connect_t_sn=" + connectTSn)
          .append("&")
          .append("connect_l_sn=" + connectLSn)
          .append("&");
        return sb.toString();
    }

}
