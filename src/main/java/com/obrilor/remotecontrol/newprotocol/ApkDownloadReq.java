package com.obrilor.remotecontrol.newprotocol;

/**
 * Asks the TV to download and install an app (TV message 16). The TV answers with
 * ApkDownloadRes (17) progress and status, or CommonErrorRes (18).
 */
public class ApkDownloadReq extends BaseProtocol {

	private static final long serialVersionUID = 1L;

	private String name;
	private String url;
	private String packageName;
	private String version;
	private int versionCode;

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
