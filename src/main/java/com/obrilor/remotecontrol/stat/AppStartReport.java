/*
 * Reports an app start by appending the operation id, two version strings and a join id after the
 * common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppStartReport extends StatBase {
    private String appV1;
    private String appV2;
    private int operId;
    private String joinId;
    
    /**
     * Both version strings are URL-encoded and stay empty if encoding fails. The join id is used
     * as given, without encoding.
     */
    public AppStartReport(int oper_id, String app_v1, String app_v2, String join_id) {
        this.operId = oper_id;
        this.appV1 = "";
        this.appV2 = "";
        this.joinId = join_id;
        try {
            appV1 = URLEncoder.encode(app_v1 , "utf-8");
            appV2 = URLEncoder.encode(app_v2 , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_appstart?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // Every pair ends with &, like the base part, so the finished URL ends with a trailing &.
        sb.append("oper_id=" + operId + "&")
          .append("app_v1=" + appV1 + "&")
          .append("app_v2=" + appV2 + "&")
          .append("join_id=" + joinId + "&");
        return sb.toString();
    }
}
