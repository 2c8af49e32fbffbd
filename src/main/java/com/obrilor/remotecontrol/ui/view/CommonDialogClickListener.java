/*
 * Shared click handler for the three CommonDialog buttons. It dismisses the dialog first, then
 * runs the listener registered for the clicked button's id, if there is one.
 */
package com.obrilor.remotecontrol.ui.view;

import android.view.View;

import com.obrilor.remotecontrol.R;

class CommonDialogClickListener implements View.OnClickListener {

	final CommonDialog commonDialog;

	CommonDialogClickListener(CommonDialog commonDialog) {
		this.commonDialog = commonDialog;
	}

	public void onClick(View v) {
		commonDialog.dismiss();
		// The listener fields are read at click time, so a listener set after show() still takes
		// effect.
		if (v.getId() == R.id.install_dialog_ok) {
			if (commonDialog.mOKListener != null) {
				commonDialog.mOKListener.onClick();
			}
		} else if (v.getId() == R.id.install_dialog_cancel) {
			if (commonDialog.mCancelListener != null) {
				commonDialog.mCancelListener.onClick();
			}
		} else if (v.getId() == R.id.install_dialog_mid) {
			if (commonDialog.mMidListener != null) {
				commonDialog.mMidListener.onClick();
			}
		}
	}
}
