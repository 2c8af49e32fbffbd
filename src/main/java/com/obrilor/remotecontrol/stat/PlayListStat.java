/*
 * Holds a play list operation report with a caller-supplied user id and MAC, and renders it as the
 * play list stat URL with each pair followed by "&".
 */
package com.obrilor.remotecontrol.stat;

public class PlayListStat extends StatBase{
	private int operType;
	private String userId12;
	private String mac;
	private int ok;
	
	public PlayListStat(int operType, String userId, String mac, int ok) {
		this.operType=operType;
		this.userId12=userId;
		this.mac=mac;
		this.ok=ok;
	}

	@Override
	public String buildUrl() {
		StringBuilder str=new StringBuilder();
		str.append(buildBaseUrl("http://stat.tvhelper.example/tv/helper_play_list?"));
		str.append("oper_type="+operType+"&");
		// The key here is user_id, not userid as in most of the other stat URLs.
		str.append("user_id="+userId12+"&");
		str.append("mac="+mac+"&");
		str.append("ok="+ok+"&");
		return str.toString();
	}
	

}
