/*
 * Reports a boot-screen picture operation. The operation id, picture hash, status, error text,
 * current user id and a join MAC follow the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class BootScreenReport extends StatBase {
    private int operId;
    private String picHash;
    private int status;
    private String errMsg;
    private String userId3;
    private String joinMac;
    
    /**
     * The user id is read from the account store when the report is created. The join MAC and
     * error are URL-encoded, while the hash and status are sent unchanged.
     */
    public BootScreenReport(String join_mac, int oper_id, String hash, int status, String err) {
        
        this.operId = oper_id;
        this.picHash = hash;
        this.status = status;
        this.userId3 = DeviceInfo.getUserId();
        this.joinMac = "";
        this.errMsg = "";
        try {
            joinMac = URLEncoder.encode(join_mac , "utf-8");
            errMsg = URLEncoder.encode(err , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_bootscreen?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // The mac key is always sent with an empty value; the MAC passed to the constructor goes
        // out as join_mac.
        sb.append("mac=" + "&")
          .append("oper_id=" + operId + "&")
          .append("sh=" + picHash + "&")
          .append("status=" + status + "&")
          .append("err=" + errMsg + "&")
          .append("user_id=" + userId3 + "&")
          .append("join_mac=" + joinMac + "&");
        return sb.toString();
    }
}
