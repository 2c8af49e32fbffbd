/*
 * Reports a live chat session with the user id, operation id, chat time, status and error after
 * the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class LiveChatReport extends StatBase {
    private int chatTime;
    private int operId;
    private int status;
    private String errMsg;
    private String userId4;
    
    /**
     * The error is kept raw here and is URL-encoded only when the URL is built. The user id is
     * read at construction.
     */
    public LiveChatReport(int opera_id, int chat_time, int status, String err) {
        
        this.operId = opera_id;
        this.chatTime = chat_time;
        this.status = status;
        this.errMsg = err;
        this.userId4 = DeviceInfo.getUserId();
        
    }
    
    @Override
    public String buildUrl() {
      String api = "http://stat.example/tv/helper_live_chat?";
      StringBuilder sb = new StringBuilder(buildBaseUrl(api));
      sb.append("userid=" + userId4 + "&")
        .append("opera_id=" + operId + "&")
        .append("chat_time=" + chatTime + "&")
        .append("status=" + status + "&");
      // The encoded error replaces the stored field. If encoding fails, the error is sent empty.
      try {
          errMsg = URLEncoder.encode(errMsg , "utf-8");
      } catch (UnsupportedEncodingException e) {
          errMsg = "";
          e.printStackTrace();
      }

      sb.append("err=" + errMsg + "&");
      return sb.toString();
    }
}
