/*
 * Serializable holder that pairs a downloaded APK's file name and path with its package name and
 * label, set and read through plain accessors.
 */
package com.obrilor.remotecontrol.download;

import java.io.Serializable;

public class AppInstallInfo implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after this class is recompiled.
	 */
	private static final long serialVersionUID = -6426753826444278108L;

	private String apkFileName;

	private String packageName;
	
	private String apkPath;

	private String label;		// 应用名称
	
	public String getApkFileName() {
		return apkFileName;
	}

	public String getApkPath() {
		return apkPath;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setApkFileName(String apkFileName) {
		this.apkFileName = apkFileName;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
