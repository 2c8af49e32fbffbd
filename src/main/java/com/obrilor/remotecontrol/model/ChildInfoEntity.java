/*
 * Child-profile settings tied to a device through mac and tvId: birthday, longest play time, lock
 * flag and password, and sex. Numeric fields start at -1 to mean not set. copyEntity duplicates
 * all of these fields into a new object, and toString prints them for logging.
 */
package com.obrilor.remotecontrol.model;

import java.io.Serializable;

public class ChildInfoEntity implements Serializable {
	
	private long birthday = -1L;  //-1为未设置
	private int longestPlayTime = -1; //-1为未设置
	private int isLocked = -1;       //儿童锁是否开启
	private String lockPassword = "";
	/**
	 * Stored as the plain int from SEX, with GIRL (1) as the default; setSex accepts any int
	 * without checking it against the enum.
	 */
	private int sex = SEX.GIRL.getValue();

	private String mac;
	private String tvId;

	/**
	 * Package-private, so only code in this package can name it. toString returns the numeric
	 * value, for example BOY gives "0".
	 */
	enum SEX {
		BOY(0),
		GIRL(1);

		private int value;

		SEX(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		@Override
		public String toString() {
			return Integer.toString(value);
		}
	}
	
	/**
	 * Copies all seven fields. Strings are shared, which is harmless because they are immutable.
	 */
	public ChildInfoEntity copyEntity() {
		ChildInfoEntity childInfoEntity = new ChildInfoEntity();
		childInfoEntity.setSex(getSex());
		childInfoEntity.setBirthday(getBirthday());
		childInfoEntity.setLongestPlayTime(getLongestPlayTime());
		childInfoEntity.setIsLocked(getIsLocked());
		childInfoEntity.setLockPassword(getLockPassword());
		childInfoEntity.setMac(mac);
		childInfoEntity.setTvId(tvId);
		return childInfoEntity;
	}
	
	public long getBirthday() {
		return birthday;
	}
	public int getIsLocked() {
		return isLocked;
	}
	public String getLockPassword() {
		return lockPassword;
	}
	public int getLongestPlayTime() {
		return longestPlayTime;
	}

	public String getMac() {
		return mac;
	}

	public int getSex() {
		return sex;
	}

	public String getTvId() {
		return tvId;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
	public void setIsLocked(int isLocked) {
		this.isLocked = isLocked;
	}
	public void setLockPassword(String lockPassword) {
		this.lockPassword = lockPassword;
	}
	public void setLongestPlayTime(int longestPlayTime) {
		this.longestPlayTime = longestPlayTime;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	 
	/**
	 * The output includes lockPassword exactly as stored.
	 */
	@Override
	public String toString() {
		return "sex: " + sex + " birthday: " + birthday + " longestPlayTime: " + longestPlayTime 
				+ " isLocked: "+ isLocked+" lockPassword: "+ lockPassword+ "mac: "+mac+"tvId:"+tvId;
	}
}
