/*
 * Records a share event (source, video id, result, target and error) and renders it as the share
 * stat URL, with the error text URL-encoded at construction.
 */
package com.obrilor.remotecontrol.stat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareStat extends StatBase {
	private int source;
	private String videoId;
	private int ok;
	private int to;
	private String err;

	public ShareStat(int source, String videoId, int ok, int to, String err) {
		this.source = source;
		this.videoId = videoId;
		this.ok = ok;
		this.to=to;
		// The empty default keeps err non-null if encoding throws.
		this.err="";
		try {
			this.err = (URLEncoder.encode(err, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String buildUrl() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(buildBaseUrl("http://stat.tvhelper.example/tv/helper_share?"));
		// The source goes out under the key souce, the same key AppClickStat uses.
		stringBuilder.append("souce=" + this.source + "&");
		stringBuilder.append("video_id=" + this.videoId + "&");
		stringBuilder.append("ok=" + this.ok + "&");
		stringBuilder.append("to=" + this.to + "&");
		stringBuilder.append("err=" + this.err + "&");
		return stringBuilder.toString();
	}

}
