/*
 * Reports a memorial-day card action with the user id, operation and card types, card id, success
 * flag and connected device MAC after the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MemorialDayReport extends StatBase {
    private int operType;
    private int cardType;
    private int cardId;
    private int ok;
    private String connectDeviceMac;
    
    private String userId2;
    
    /**
     * The user id is the one passed in, not the account store value that several other reports
     * read. Only the MAC is URL-encoded, and it keeps its raw value if encoding fails.
     */
    public MemorialDayReport(String userid, int oper_type, int card_type, int card_id, int ok, String connect_d_mac) {
        this.userId2 = userid;
        this.operType = oper_type;
        this.cardType = card_type;
        this.cardId = card_id;
        this.ok = ok;
        this.connectDeviceMac = connect_d_mac;
        try {
            connectDeviceMac = URLEncoder.encode(connectDeviceMac , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_memorial_day?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        sb.append("userid=" + userId2 + "&")
          .append("oper_type=" + operType + "&")
          .append("card_type=" + cardType + "&")
          .append("card_id=" + cardId + "&")
          .append("ok=" + ok + "&")
          .append("connect_d_mac=" + connectDeviceMac + "&");
        return sb.toString();
    }
}
