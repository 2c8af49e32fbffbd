/*
 * Fills the five view fields of CommonProgressDialog from its content and routes the button's
 * click to the dialog.
 */
package com.obrilor.remotecontrol.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CommonProgressDialog$$ViewBinder<T extends CommonProgressDialog> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.transfer_title_text, "field 'mTitleTextView'");
		target.mTitleTextView = finder.castView(view, R.id.transfer_title_text, "field 'mTitleTextView'");
		view = finder.findRequiredView(source, R.id.transfer_content_text, "field 'mContentTextView'");
		target.mContentTextView = finder.castView(view, R.id.transfer_content_text, "field 'mContentTextView'");
		view = finder.findRequiredView(source, R.id.transfer_dialog_progress_text, "field 'mProgressTextView'");
		target.mProgressTextView = finder.castView(view, R.id.transfer_dialog_progress_text, "field 'mProgressTextView'");
		view = finder.findRequiredView(source, R.id.trans_dialog_progress, "field 'mProgressBar'");
		target.mProgressBar = finder.castView(view, R.id.trans_dialog_progress, "field 'mProgressBar'");
		view = finder.findRequiredView(source, R.id.transfer_cancel_btn, "field 'mBtnOk' and method 'onOkBtnClick'");
		target.mBtnOk = finder.castView(view, R.id.transfer_cancel_btn, "field 'mBtnOk'");
		// The button is the only view that gets a listener. The listener receives both this binder
		// and the dialog.
		view.setOnClickListener(new OkButtonClickListener(this, target));
	}

	@Override
	public void unbind(T target) {
		target.mTitleTextView = null;
		target.mContentTextView = null;
		target.mProgressTextView = null;
		target.mProgressBar = null;
		target.mBtnOk = null;
	}
}
