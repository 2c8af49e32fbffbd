/*
 * Generic error reply holding a msgId, an errorCode such as ERR_NO_FUNCTION and a message text,
 * sent and read as JSON through BaseProtocol's toBytes and parseJson.
 */
package com.obrilor.remotecontrol.newprotocol;

public class CommonErrorRes extends BaseProtocol {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 不支持的功能
	 */
	public static final int ERR_NO_FUNCTION = 100;

	private int msgId;
	private int errorCode;
	private String errMsg;

	public String getErrMsg() {
		return errMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

}
