/*
 * Builds the query URL for one app install result, appending the operation id, source, success
 * flag, install time, error text and app id after the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppInstallReport extends StatBase {
    private int operId;
    private int source;
    private int ok;
    private int installTime;
    private String errMsg;
    private String appId;
    
    /**
     * Both strings default to empty first so they are not null if encoding throws. A null error is
     * reported as an empty value, and the app id and error are URL-encoded.
     */
    public AppInstallReport(int oper_id, int source, String app_id, int ok, int itime, String err) {
        this.operId = oper_id;
        this.source = source;
        this.ok = ok;
        this.installTime = itime;
        this.errMsg = "";
        this.appId = "";
        try {
            appId = URLEncoder.encode(app_id , "utf-8");
            errMsg = URLEncoder.encode(err == null ? "" : err, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    
    @Override
    public String buildUrl() {
        
        String api = "http://stat.example/tv/helper_appinstall?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // Keys such as souce and itimt are the exact names written to the query, independent of
        // the member names. Each pair ends with &.
        sb.append("oper_id=" + operId + "&")
          .append("souce=" + source + "&")
          .append("ok=" + ok + "&")
          .append("itimt=" + installTime + "&")
          .append("err=" + errMsg + "&")
          .append("app_id=" + appId + "&");
        return sb.toString();
    }
}
