/*
 * Reports a remote control connection attempt and renders it as the remote control stat URL. It
 * stores the URL-encoded MAC as connect_sn, along with the result, an online flag and encoded
 * error text.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RemoteControlStat extends StatBase {
	private int ok;
	private int online;
	private String connectSn;
	private String err;


	public RemoteControlStat(String mac, int ok, String err, boolean isOnline) {
		this.ok = ok;
		// online is sent as 1 for true and 2 for false, never 0.
		this.online = isOnline ? 1 : 2;
		// The raw MAC is kept first so connectSn still has a value if encoding throws.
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
		StringBuilder url= new StringBuilder();
		String baseUrl=buildBaseUrl("http://stat.tvhelper.example/tv/helper_remotecontrol?");
		String connectSnParam="connect_sn="+ this.connectSn;
		String okParam="ok="+ this.ok;
		String onlineParam="online="+ this.online;
		String errParam="err="+ this.err + "&";
		url.append(baseUrl).append(connectSnParam).append("&").append(okParam).append("&").append(onlineParam).append("&")
		.append(errParam);
		return url.toString();

	}

}
