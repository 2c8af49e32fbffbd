/*
 * Carries the state of one APK download and install: package name, progress, speed and a status
 * code with its text. As a BaseProtocol it is sent and read as UTF-8 JSON through toBytes and
 * parseJson, with the field names as the keys.
 */
package com.obrilor.remotecontrol.newprotocol;

public class ApkDownloadRes extends BaseProtocol {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7555419062459186653L;
	/**
	 * Status codes for errCode: 0 to 5 cover the download stages and 6 to 8 the install stages.
	 * Gson skips static fields, so these never appear in the JSON.
	 */
	public static int ERR_LOAD_START = 0;
	public static int ERR_LOAD_SUCCESS = 1;
	public static int ERR_LOAD_FAIL = 2;
	public static int ERR_LOAD_UPDATE = 3;
	public static int ERR_LOAD_PAUSE = 4;
	public static int ERR_LOAD_WAIT = 5;
	public static int ERR_INSTALL_START = 6;
	public static int ERR_INSTALL_SUCCESS = 7;
	public static int ERR_INSTALL_FAIL = 8;
	private String packageName;
	private float progress;
	private float loadSpeed;
	private int errCode;
	private String errString;

	public int getErrCode() {
		return errCode;
	}

	public String getErrString() {
		return errString;
	}

	public float getLoadSpeed() {
		return loadSpeed;
	}

	public String getPackageName() {
		return packageName;
	}

	public float getProgress() {
		return progress;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setErrString(String errString) {
		this.errString = errString;
	}

	public void setLoadSpeed(float loadSpeed) {
		this.loadSpeed = loadSpeed;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	/**
	 * Builds one space-separated line with package name, progress, code and text; loadSpeed is not
	 * included.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("packageName=").append(packageName);
		sb.append(" progress=").append(progress);
		sb.append(" errorCode=").append(errCode);
		sb.append(" errStr=").append(errString);
		return sb.toString();
	}

}
