/*
 * Holds a screenshot operation id, status and URL-encoded error text, and renders them as the
 * screen shot stat URL with each pair ending in "&".
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScreenShotStat extends StatBase {
	private int operaId;
	private int status;

	private String err;

	public ScreenShotStat(int opera_id, int status, String err) {
		this.status = status;
		this.operaId = opera_id;
		// The empty default keeps err non-null if encoding throws. The err argument must itself be
		// non-null.
		this.err = "";
		try {
			this.err = (URLEncoder.encode(err, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append(buildBaseUrl("http://stat.tvhelper.example/tv/helper_screen_shot?"));
		url.append("opera_id=" + this.operaId + "&");
		url.append("status=" + this.status + "&");
		url.append("err=" + this.err + "&");
		return url.toString();
	}

}
