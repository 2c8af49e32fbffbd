/*
 * Base for request clients that show a loading dialog; the constructor builds the dialog from
 * getLoadingMessage(), and subclasses show and dismiss it.
 */
package com.obrilor.remotecontrol.entity;

import android.content.Context;

import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.utils.BaseJSONClient;
import com.obrilor.remotecontrol.utils.UIUtil;

/**
 * 带进度条的基类；
 * @ClassName: JSONClient
 */
public abstract class JSONClient extends BaseJSONClient {

	private LoadingDialog mLoadingDialog;

	public JSONClient(Context context) {
		super(context);

		// getLoadingMessage runs here, before subclass fields are initialised, so overrides must
		// not rely on them.
		mLoadingDialog = UIUtil.createLoadingDialog(context, getLoadingMessage());
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}

	/**
	 * Sets the title just before dismissing, and only when the dialog is showing.
	 */
	public void dismissLoadingDialog(String msg) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.setTitle(msg);
			mLoadingDialog.dismiss();
		}
	}

	public void showLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.show();
		}
	}
}
