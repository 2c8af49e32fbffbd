/*
 * Plain holder for an update check result: return code, version, download URL, package name, flag,
 * update notes, model, type, an MD5 string, file size and channel, each with a getter and setter.
 */
package com.obrilor.remotecontrol.entity;

public class UpdateResultEntity {

	/**
	 * This class defines no values for retCode, flag or type.
	 */
	private int retCode;
	private String version;
	private String url;
	private String packagename;
	private int flag;
	private String info;// 更新说明
	private String appmodel;
	private int type;
	/**
	 * Accessor names copy the field spellings (getAll_md5, getPackagename), so the bean-style
	 * property names are all_md5 and packagename.
	 */
	private String all_md5;
	/**
	 * A long, so sizes past the int range fit.
	 */
	private long filesize;
	private String channel;

	public String getAll_md5() {
		return all_md5;
	}

	public String getAppmodel() {
		return appmodel;
	}

	public String getChannel() {
		return channel;
	}

	public long getFilesize() {
		return filesize;
	}

	public int getFlag() {
		return flag;
	}

	public String getInfo() {
		return info;
	}

	public String getPackagename() {
		return packagename;
	}

	public int getRetCode() {
		return retCode;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public void setAll_md5(String all_md5) {
		this.all_md5 = all_md5;
	}

	public void setAppmodel(String appmodel) {
		this.appmodel = appmodel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
