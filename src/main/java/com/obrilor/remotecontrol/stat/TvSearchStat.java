/*
 * Records a TV search with its key, result, input mode and search time (kept through setFuncTime),
 * and renders it as the tv_search stat URL.
 */
package com.obrilor.remotecontrol.stat;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TvSearchStat extends StatBase {

	private String key;
	private int ok;
	private int input;

	public TvSearchStat(String key, int ok, int searchTime, int input) {
		this.key = key;
		// TextUtils.isEmpty is true for both null and "", so a null key becomes "" before
		// replaceAll. Spaces are then removed, so "news today" becomes "newstoday".
		if (TextUtils.isEmpty(key)) {
			key = "";
		}
		this.key = key.replaceAll(" ", "");
		this.ok = ok;
		this.setFuncTime(searchTime);
		this.input = input;
	}

	@Override
	public String buildUrl() {
		StringBuilder url= new StringBuilder();

		String baseUrl=buildBaseUrl("http://stat.tvhelper.example/tv/tv_search?");
		String appmode="appmode=&";
		String mac="mac=&";
		String opera_path="opera_path=&";
		String ks = this.key;
		try {
			ks = URLEncoder.encode(ks, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// On an encoding failure the key is sent empty rather than unencoded.
			ks="";
		}
		String keys="key="+ ks + "&";
		String inputs="input="+ this.input + "&";
		String oks="ok="+ this.ok + "&";
		String valid_oper="valid_oper=&";
		String str_time="stime="+ this.getFuncTime()+ "&";
		String addr="addr=&";
		url.append(baseUrl).append(appmode).append(mac).append(opera_path).append(keys)
				.append(inputs).append(oks).append(valid_oper).append(str_time).append(addr);
		return url.toString();

	}
	

}
