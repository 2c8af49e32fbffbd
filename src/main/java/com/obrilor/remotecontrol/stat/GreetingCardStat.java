/*
 * Describes a greeting card event and renders it as a stat URL. The URL carries the user id,
 * operation type, card id, result flag and the URL-encoded value from AppPrefs.getUin(), with
 * every pair followed by "&".
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.util.AppPrefs;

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
            // If encoding fails, the raw value from AppPrefs.getUin() stays in connectSn. UTF-8 is
            // a charset every Java platform must support, so this branch is not expected to run.
            this.connectSn= (URLEncoder.encode(connectSn, "utf-8")); 
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}

	@Override
	public String buildUrl() {
		StringBuilder url= new StringBuilder();
		String baseUrl=buildBaseUrl("http://stat.tvhelper.example/tv/helper_greetingcards?");
		String userIdParam="userid="+ this.userId8;
		String operTypeParam="oper_type="+ this.operType;
		String cardIdParam="cardid="+ this.cardId;
		String okParam="ok="+ this.ok;
		String connectSnParam="connect_t_sn="+ this.connectSn;
		url.append(baseUrl).append(userIdParam).append("&").append(operTypeParam).append("&").append(cardIdParam).append("&").append(okParam).append("&").append(connectSnParam).append("&");
		return url.toString();
	}

}
