package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.util.AppPrefs;

/**
 * Reports a greeting-card operation. connectSn is URL-encoded once here, so buildUrl can append it
 * unchanged.
 */
public class GreetingCardStat  extends StatBase {
	private int cardId;
	private int operType;
	private int ok;
	private String userId8="";
	private String  connectSn;

	public GreetingCardStat(int cardId, int opertype, int ok) {
		this.userId8 = DeviceInfo.getUserId();
		this.connectSn = AppPrefs.getUin();
		this.operType = opertype;
		this.cardId = cardId;
		this.ok = ok;
        try {
            // If encoding throws, connectSn keeps the raw value read from AppPrefs.
            this.connectSn= (URLEncoder.encode(connectSn, "utf-8")); 
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}

	@Override
	public String buildUrl() {
		StringBuilder s0= new StringBuilder();
		String s=buildBaseUrl("http://stat.tvhelper.example/tv/helper_greetingcards?");
		String ss="userid="+ this.userId8;
		String ss1="oper_type="+ this.operType;
		String ss2="cardid="+ this.cardId;
		String ss3="ok="+ this.ok;
		String ss4="connect_t_sn="+ this.connectSn;
		// Every parameter, including the last, is followed by "&".
		s0.append(s).append(ss).append("&").append(ss1).append("&").append(ss2).append("&").append(ss3).append("&").append(ss4).append("&");
		return s0.toString();
	}

}
