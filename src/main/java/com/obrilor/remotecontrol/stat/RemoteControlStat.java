package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Reports a remote-control result. mac and err are URL-encoded at construction.
 */
public class RemoteControlStat extends StatBase {
	private int ok;
	private int online;
	private String connectSn;
	private String err;


	public RemoteControlStat(String mac, int ok, String err, boolean isOnline) {
		this.ok = ok;
		// online is 1 for online and 2 for offline.
		this.online = isOnline ? 1 : 2;
		// The raw mac is stored first, so connect_sn still has a value if encoding throws.
		this.connectSn = mac;
		this.err = "";
		try {
			this.connectSn = URLEncoder.encode(mac, "utf-8");
			this.err = URLEncoder.encode(err, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}



	@Override
	public String buildUrl() {
		StringBuilder s9= new StringBuilder();
		String s=buildBaseUrl("http://stat.tvhelper.example/tv/helper_remotecontrol?");
		String ss="connect_sn="+ this.connectSn;
		String ss1="ok="+ this.ok;
		String ss2="online="+ this.online;
		String ss3="err="+ this.err + "&";
		s9.append(s).append(ss).append("&").append(ss1).append("&").append(ss2).append("&")
		.append(ss3);
		return s9.toString();

	}

}
