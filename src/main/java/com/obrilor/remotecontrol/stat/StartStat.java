package com.obrilor.remotecontrol.stat;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.report.DeviceInfo;

/**
 * Reports app start. The start time is kept through the inherited funcTime accessors and sent as
 * btime.
 */
public class StartStat extends StatBase {
	private int ok;
	private String resolution;

	public StartStat(int appStartTime, int ok, int errcode) {
		this.setFuncTime(appStartTime);
		this.ok = ok;
		this.resolution = DeviceInfo.getScreenResolution(FunApplication.getContext());
	}

	@Override
	public String buildUrl() {
		String s = buildBaseUrl("http://stat.tvhelper.example/tv/start?");
		// s1, s2, s4, s7 and s8 carry their own "&", so they are appended without a separator.
		String s1 = "rom_ver=&";
		String s2 = "appmode=&";
		String s3 = "resolu=" + this.resolution;
		String s4 = "t_place=&";
		String s5 = "ok=" + this.ok;
		String s6 = "btime=" + this.getFuncTime();
		String s7 = "b_type=&";
		String s8 = "broadcast_sn=&";
		StringBuilder s9 = new StringBuilder();
		s9.append(s).append(s1).append(s2).append(s3).append("&").append(s4)
				.append(s5).append("&").append(s6).append("&").append(s7)
				.append(s8);
		return s9.toString();
	}
}
