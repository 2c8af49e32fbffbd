package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

/**
 * Reports an install result. connectSn and err are URL-encoded once, in the constructor.
 */
public class InstallStat extends StatBase {

    private int ok;
    private String connectSn = "";
    private String err = "";


    public InstallStat(int ok,String err) {
        this.ok = ok;
        connectSn = DeviceInfo.getConnectSn();

        try {
            connectSn = URLEncoder.encode(connectSn, "utf-8");
            // err must not be null, because URLEncoder.encode throws NullPointerException on null.
            this.err = (URLEncoder.encode(err, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildUrl() {

        String s = buildBaseUrl("http://stat.tvhelper.example/tv/helper_inastall?");
        String s1 = "ok=" + this.ok;
        String s2 = "connect_sn=" + this.connectSn;
        String s3 = "err=" + this.err + "&";
        String userid = "userid=" + this.userId;
        StringBuilder s4 = new StringBuilder();
        // userid comes last, without a trailing "&", and is taken from the inherited userId field.
        s4.append(s).append(s1).append("&").append(s2).append("&").append(s3).append(userid);
        return s4.toString();
    }

}
