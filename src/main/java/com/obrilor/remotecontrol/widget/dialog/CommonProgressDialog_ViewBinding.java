/*
 * ButterKnife binder for CommonProgressDialog. The constructor looks up each bound view, assigns
 * it into the dialog's package-private fields, and wires the button's click to onOkBtnClick;
 * unbind reverses all of this. ButterKnife.bind on the dialog reaches the one-argument
 * constructor, which searches the window's decor view, so the content view must already be set.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class CommonProgressDialog_ViewBinding implements Unbinder {
	private CommonProgressDialog target;

	/**
	 * Kept so that unbind can detach the click listener from the same view.
	 */
	private View cancelBtnView;

	@UiThread
	public CommonProgressDialog_ViewBinding(CommonProgressDialog target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CommonProgressDialog_ViewBinding(final CommonProgressDialog target,
                                            View source) {
		this.target = target;

		View view;
		target.mTitleTextView = Utils.findRequiredViewAsType(source,
				R.id.transfer_title_text, "field 'mTitleTextView'",
				TextView.class);
		target.mContentTextView = Utils.findRequiredViewAsType(source,
				R.id.transfer_content_text, "field 'mContentTextView'",
				TextView.class);
		target.mProgressTextView = Utils.findRequiredViewAsType(source,
				R.id.transfer_dialog_progress_text, "field 'mProgressTextView'",
				TextView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source,
				R.id.trans_dialog_progress, "field 'mProgressBar'",
				ProgressBar.class);
		// One lookup serves both the mBtnOk field and the click handler.
		view = Utils.findRequiredView(source, R.id.transfer_cancel_btn,
				"field 'mBtnOk' and method 'onOkBtnClick'");
		target.mBtnOk = Utils.castView(view, R.id.transfer_cancel_btn,
				"field 'mBtnOk'", Button.class);
		cancelBtnView = view;
		// The debouncing listener ignores further clicks until the main thread has moved past the
		// current one.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onOkBtnClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		CommonProgressDialog target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleTextView = null;
		target.mContentTextView = null;
		target.mProgressTextView = null;
		target.mProgressBar = null;
		target.mBtnOk = null;

		cancelBtnView.setOnClickListener(null);
		cancelBtnView = null;
	}
}
