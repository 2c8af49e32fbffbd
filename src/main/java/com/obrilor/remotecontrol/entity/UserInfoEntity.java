/*
 * Mutable user session state: login credentials, uin, user id, the TV's name and online status,
 * and which login method is active. reset puts every field back to the same defaults the
 * initializers set.
 */
package com.obrilor.remotecontrol.entity;

/**
 * 用户信息实体类
 * @ClassName: UserInfoEntity
 */
public class UserInfoEntity {
	/**
	 * Values for tvStatus; setTvStatus stores any int without checking.
	 */
	public static final int	TV_OFFLINE	= 0;
	public static final int	TV_ONLINE	= 1;

	private String userName 	= null;
	private String password 	= null;
	private String uin		 	= null;
	/**
	 * The default name also appears in reset, so both must change together.
	 */
	private String tvName 		= "客厅大屏";
	/**
	 * Defaults to an empty string, unlike the other string fields, which start null.
	 */
	private String user_id 		= "";
	private int	   tvStatus 	= TV_OFFLINE ;
	private boolean isPhoneLogin = false ;
	private boolean isUinLogin 	 = false ;

	/**
	 * Reports only the uin login flag, so a phone login alone reads as not logged in.
	 */
	public boolean getIsLogin() {
		return isUinLogin ;
	}

	public boolean getIsPhoneLogin() {
		return isPhoneLogin;
	}

	public boolean getIsUinLogin() {
		return isUinLogin;
	}

	public String getPassword() {
		return password;
	}

	public String getTvName() {
		return tvName;
	}

	public int getTvStatus() {
		return tvStatus;
	}

	public String getUin() {
		return uin;
	}

	public String getUserId() {
		return user_id;
	}

	public String getUserName() {
		return userName;
	}

	public void reset() {
		this.userName			= null ;
		this.password			= null ;
		this.uin				= null ;
		this.user_id			= "" ;
		this.tvName				= "客厅大屏" ;
		this.tvStatus			= TV_OFFLINE ;
		this.isPhoneLogin		= false ;
		this.isUinLogin			= false ;
	}

	public void setIsPhoneLogin(boolean isPhoneLogin) {
		this.isPhoneLogin = isPhoneLogin;
	}

	public void setIsUinLogin(boolean isUinLogin) {
		this.isUinLogin = isUinLogin;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public void setTvStatus(int tvStatus) {
		this.tvStatus = tvStatus;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
