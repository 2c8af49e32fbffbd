/*
 * Reports a screensaver operation. The constructor reads the user id from DeviceInfo and
 * URL-encodes the joined device's MAC and the error text. buildUrl then renders these with the
 * picture hash and status into the screensaver stat URL.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class ScreensaverStat extends StatBase {


    private int operaId;
    private String picHash;
    private int status;
    private String err;
    private String userId13;
    private String joinMac;

    public ScreensaverStat(String join_mac, int oper_id, String picHash, int status, String err) {
        this.userId13 = DeviceInfo.getUserId();
        this.operaId = oper_id;
        this.status = status;
        this.picHash = picHash;
        // Both start empty. If encoding join_mac throws, the err encoding is skipped and err stays
        // empty too.
        this.joinMac = "";
        this.err = "";
        try {
            this.joinMac = (URLEncoder.encode(join_mac, "utf-8"));
            this.err = (URLEncoder.encode(err, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildUrl() {
        StringBuilder url = new StringBuilder();
        url.append(buildBaseUrl("http://stat.tvhelper.example/tv/helper_screensaver?"));
        // The mac key is always sent empty; the joined MAC goes under join_mac at the end.
        url.append("mac=&");
        url.append("oper_id=" + this.operaId + "&");
        url.append("sh=" + this.picHash + "&");
        url.append("status=" + this.status + "&");
        url.append("err=" + this.err + "&");
        url.append("user_id=" + this.userId13 + "&");
        url.append("join_mac=" + this.joinMac + "&");
        return url.toString();
    }

}
