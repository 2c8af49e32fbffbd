/*
 * Reports a screen-cast attempt with its way, screen type, status and error after the common
 * parameters. The operation id and protocol are fixed values.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CastScreenReport extends StatBase {
    private int operWay;
    private int screenType;
    private int status;
    private String errMsg;
    private int operId;
    private String protocolId;
    
    /**
     * The operation id is always 1 and the protocol is always DLNA in this report. Only the error
     * text is URL-encoded, and it stays empty if encoding fails.
     */
    public CastScreenReport(int opera_way, int screen_type, int status, String err) {
        this.operWay = opera_way;
        this.screenType = screen_type;
        this.status = status;
        this.errMsg = "";
        this.operId = 1;
        this.protocolId = "DLNA";
        
        try {
            errMsg = URLEncoder.encode(err , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_cast_screen?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // opera_time is always empty. The keys use the spellings shown here, so opera_id and
        // protocal_id do not follow the member names.
        sb.append("opera_way=" + operWay + "&")
          .append("opera_time=&")
          .append("opera_id=" + operId + "&")
          .append("screen_type=" + screenType + "&")
          .append("protocal_id=" + protocolId + "&")
          .append("status=" + status + "&")
          .append("err=" + errMsg + "&");
        return sb.toString();
    }
}
