/*
 * Reports app start-up. The start time is stored through StatBase's setFuncTime and sent as btime,
 * and the screen resolution is read from DeviceInfo at construction.
 */
package com.obrilor.remotecontrol.stat;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.report.DeviceInfo;

public class StartStat extends StatBase {
	private int ok;
	private String resolution;

	public StartStat(int appStartTime, int ok, int errcode) {
		this.setFuncTime(appStartTime);
		this.ok = ok;
		// The resolution is read once here, so buildUrl sends the value from construction time.
		this.resolution = DeviceInfo.getScreenResolution(FunApplication.getContext());
	}

	@Override
	public String buildUrl() {
		String baseUrl = buildBaseUrl("http://stat.tvhelper.example/tv/start?");
		// romVerParam, appModeParam, tPlaceParam, bTypeParam and broadcastSnParam carry their own "&", so
		// they are appended without a separator.
		String romVerParam = "rom_ver=&";
		String appModeParam = "appmode=&";
		String resolutionParam = "resolu=" + this.resolution;
		String tPlaceParam = "t_place=&";
		String okParam = "ok=" + this.ok;
		String funcTimeParam = "btime=" + this.getFuncTime();
		String bTypeParam = "b_type=&";
		String broadcastSnParam = "broadcast_sn=&";
		StringBuilder url = new StringBuilder();
		// The keys rom_ver, appmode, t_place, b_type and broadcast_sn are always sent empty. The
		// query ends with the "&" that broadcastSnParam carries.
		url.append(baseUrl).append(romVerParam).append(appModeParam).append(resolutionParam).append("&").append(tPlaceParam)
				.append(okParam).append("&").append(funcTimeParam).append("&").append(bTypeParam)
				.append(broadcastSnParam);
		return url.toString();
	}
}
