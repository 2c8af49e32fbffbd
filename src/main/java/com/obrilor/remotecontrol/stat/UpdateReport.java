/*
 * Reports an app update with the previous version, an update time and a success flag. The new
 * version is the app's current version name, read when the URL is built.
 */
package com.obrilor.remotecontrol.stat;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.util.CommonUtils;

public class UpdateReport extends StatBase {
    private String oldVer;
    private long updateTime;
    private int ok;
    
    /**
     * Values are stored as given and sent without URL-encoding. updatetime is a long and is
     * written as its decimal text under itime.
     */
    public UpdateReport(String oldVer, long updatetime, int ok) {
        this.oldVer = oldVer;
        this.updateTime = updatetime;
        this.ok = ok;
    }
    
    
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_update?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        sb.append("old_ver=" + oldVer)
          .append("&")
          .append("itime=" + updateTime)
          .append("&")
          .append("new_ver=" + CommonUtils.getVersionName(FunApplication.getInstance()))
          .append("&")
          .append("ok=" + ok)
          .append("&");
        return sb.toString();
    }
}
