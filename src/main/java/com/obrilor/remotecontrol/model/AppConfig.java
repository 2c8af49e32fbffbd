/*
 * Holds six feature switches, each stored as the string "1" for open or "0" for closed, and all
 * open by default. Each isXxxOpen method returns true only when its field equals "1" exactly. As a
 * result, "0", null or any other text reads as closed. equals compares all six fields and treats
 * null as equal to null, and the copy constructor copies all six.
 */
package com.obrilor.remotecontrol.model;

public class AppConfig {
	public static final String CLOSE_STATUS = "0";
	public static final String OPEN_STATUS = "1";

	private String ticketExchageStatus = OPEN_STATUS;  //积分兑换功能开关
	private String videoCallStatus = OPEN_STATUS;     //视频通话（摄像头）功能开关
	private String sendVideoStatus = OPEN_STATUS;     //发短视频功能开关
	private String appInstallStatus = OPEN_STATUS;    //App安装功能开关
	private String customBootPic = OPEN_STATUS;       //自定义开机启动图片
	private String feedBackStatus = OPEN_STATUS;	//意见反馈功能开关

	public AppConfig() {
	}

	/**
	 * Two fields match when they are the same reference or when both are non-null and equal as
	 * strings. Two null fields therefore count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AppConfig that = (AppConfig) o;

		return (appInstallStatus == that.appInstallStatus || appInstallStatus != null && appInstallStatus.equals(that.appInstallStatus))
				&& (ticketExchageStatus == that.ticketExchageStatus || ticketExchageStatus != null && ticketExchageStatus.equals(that.ticketExchageStatus))
				&& (sendVideoStatus == that.sendVideoStatus || sendVideoStatus != null && sendVideoStatus.equals(that.sendVideoStatus))
				&& (videoCallStatus == that.videoCallStatus || videoCallStatus != null && videoCallStatus.equals(that.videoCallStatus))
				&& (customBootPic == that.customBootPic || customBootPic != null && customBootPic.equals(that.customBootPic))
				&& (feedBackStatus == that.feedBackStatus || feedBackStatus != null && feedBackStatus.equals(that.feedBackStatus));
	}

	public String getAppInstallStatus() {
		return appInstallStatus;
	}


	public String getCustomBootPic() {
		return customBootPic;
	}

	public String getFeedBackStatus() {
		return feedBackStatus;
	}

	public String getSendVideoStatus() {
		return sendVideoStatus;
	}


	public String getTicketExchageStatus() {
		return ticketExchageStatus;
	}

	public String getVideoCallStatus() {
		return videoCallStatus;
	}

	//积分兑换是否可用
	public boolean isExchageOpen() {
		// For example, "1" gives true, while "0", null, "true" or " 1" all give false; the five
		// checks below follow the same rule.
		return OPEN_STATUS.equals(ticketExchageStatus);
	}

	//视频通话是否可用
	public boolean isVideoCallOpen() {
		return OPEN_STATUS.equals(videoCallStatus);
	}

	//发短视频是否可用
	public boolean isVideoSendOpen() {
		return OPEN_STATUS.equals(sendVideoStatus);
	}

	//App安装是否可用
	public boolean isAppInstallOpen() {
		return OPEN_STATUS.equals(appInstallStatus);
	}

	//自定义启动图片是否可用
	public boolean isCustomBootPicOpen() {
		return OPEN_STATUS.equals(customBootPic);
	}

	//意见反馈是否可用
	public boolean isFeedBackOpen() {
		return OPEN_STATUS.equals(feedBackStatus);
	}

	public void setAppInstallStatus(String appInstallStatus) {
		this.appInstallStatus = appInstallStatus;
	}

	public void setCustomBootPic(String customBootPic) {
		this.customBootPic = customBootPic;
	}

	public void setFeedBackStatus(String feedBackStatus) {
		this.feedBackStatus = feedBackStatus;
	}

	public void setSendVideoStatus(String sendVideoStatus) {
		this.sendVideoStatus = sendVideoStatus;
	}

	public void setTicketExchageStatus(String ticketExchageStatus) {
		this.ticketExchageStatus = ticketExchageStatus;
	}

	public void setVideoCallStatus(String videoCallStatus) {
		this.videoCallStatus = videoCallStatus;
	}

	/**
	 * Strings are immutable, so the copy is independent of the source. A null entity throws
	 * NullPointerException on the first getter call.
	 */
	public AppConfig(AppConfig entity) {
		this.ticketExchageStatus = entity.getTicketExchageStatus();
		this.videoCallStatus = entity.getVideoCallStatus();
		this.sendVideoStatus = entity.getSendVideoStatus();
		this.appInstallStatus = entity.getAppInstallStatus();
		this.customBootPic = entity.getCustomBootPic();
		this.feedBackStatus = entity.getFeedBackStatus();
	}
}
