/*
 * Handler that dismisses its CommonDialog when message 1 arrives; it ignores every other message
 * code.
 */
package com.obrilor.remotecontrol.ui.view;

import android.os.Handler;
import android.os.Message;

class CommonDialogHandler extends Handler {
	
	final CommonDialog commonDialog;
	
	CommonDialogHandler(CommonDialog commonDialog){
		this.commonDialog = commonDialog;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// delayed hide request from CommonDialog.hide()
		case 1:
			commonDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
