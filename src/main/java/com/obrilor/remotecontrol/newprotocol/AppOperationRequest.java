package com.obrilor.remotecontrol.newprotocol;

/**
 * Operation on an app of the TV (TV message 14): operation 1 opens it, 2 uninstalls it.
 */
public class AppOperationRequest extends BaseProtocol {

	private static final long serialVersionUID = 1L;

	private int operation;
	private String packageName;
	private String activityName;
	private String type;

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setType(String type) {
		this.type = type;
	}
}
