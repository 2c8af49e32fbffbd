/*
 * Reports a transfer with its type, connection type, success state, time taken, connected TV id,
 * error and user id after the common parameters.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;

public class TransferReport extends StatBase {
    private int transferType;
    private int connectType;
    private int state;
    private String connectSn;
    private String errMsg;
    
    public TransferReport(int consumeTime, int ok, String err, int tt) {
        setFuncTime(consumeTime);
        this.state = ok;
        this.transferType = tt;
        connectSn = DeviceInfo.getConnectSn();
        // The connection type is the DeviceInfo code: 1 or 2 for the two known connection manager
        // types, and 0 otherwise.
        connectType = DeviceInfo.getConnectType();
       
        errMsg = "";
        
        try {
            // If encoding the TV id fails, both strings stay as they were: the raw id and an empty
            // error.
            connectSn = URLEncoder.encode(connectSn , "utf-8");
            errMsg = URLEncoder.encode(err , "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public String buildUrl() {
        String api = "http://stat.example/tv/helper_transfe?";
        StringBuilder sb = new StringBuilder(buildBaseUrl(api));
        // userid comes from the inherited field. It is the last pair and has no trailing &.
        sb.append("transfer_type=" + transferType)
          .append("&")
          .append("connect_type=" + connectType)
          .append("&")
          .append("ok=" + state)
          .append("&")
          .append("ttime=" + getFuncTime())
          .append("&")
          .append("connect_sn=" + connectSn)
          .append("&")
          .append("err=" + errMsg + "&")
          .append("userid=" + userId);

        return sb.toString();
    }

}
