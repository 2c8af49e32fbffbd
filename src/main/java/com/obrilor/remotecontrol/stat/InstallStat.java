/*
 * Captures an install result with the device's connect serial and error text, both URL-encoded at
 * construction, and renders them into the install stat URL.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class InstallStat extends StatBase {

    private int ok;
    private String connectSn = "";
    /**
     * The empty default means that if encoding connectSn throws, err is still an empty string
     * rather than null.
     */
    private String err = "";


    public InstallStat(int ok,String err) {
        this.ok = ok;
        connectSn = DeviceInfo.getConnectSn();

        try {
            connectSn = URLEncoder.encode(connectSn, "utf-8");
            this.err = (URLEncoder.encode(err, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildUrl() {

        String baseUrl = buildBaseUrl("http://stat.tvhelper.example/tv/helper_inastall?");
        String okParam = "ok=" + this.ok;
        String connectSnParam = "connect_sn=" + this.connectSn;
        String errParam = "err=" + this.err + "&";
        // userId is inherited from StatBase and not set here. It ends the query, so unlike the
        // other pairs no "&" follows it.
        String userIdParam = "userid=" + this.userId;
        StringBuilder url = new StringBuilder();
        url.append(baseUrl).append(okParam).append("&").append(connectSnParam).append("&").append(errParam).append(userIdParam);
        return url.toString();
    }

}
