/*
 * A dialog that shows a title, an optional message, a percentage text, a progress bar and an
 * optional button. The constructor only stores values. onCreate inflates the layout, binds the
 * views and then applies those values in initViews. setTitle and setProgressText write straight to
 * views, so they fail if called before onCreate, while setProgress checks for null first. The back
 * key is consumed, so it does not close the dialog.
 */
package com.obrilor.remotecontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;

public class CommonProgressDialog extends Dialog {
	@Bind(R.id.transfer_title_text)
	TextView mTitleTextView;
	@Bind(R.id.transfer_content_text)
	TextView mContentTextView;
	@Bind(R.id.transfer_dialog_progress_text)
	TextView mProgressTextView;
	@Bind(R.id.trans_dialog_progress)
	ProgressBar mProgressBar;
	@Bind(R.id.transfer_cancel_btn)
	Button mBtnOk;
	private String mContent;
	private int mProgress;
	private CancelListener mCancelListener;
	private String mTitle;
	/**
	 * Read only in initViews. A call to setCancelVisible after the dialog is created does not
	 * change the button.
	 */
	private boolean mCancelVisible = false;

	public CommonProgressDialog(Context context, String title, String content, int progress) {
		super(context, R.style.install_dialog);
		mTitle = title;
		mContent = content;
		mProgress = progress;
	}

	private void initViews() {
		mTitleTextView.setText(mTitle);
		if (mContent != null)
			mContentTextView.setText(mContent);
		// A negative progress, such as -1, leaves the bar at its default value.
		if (mProgress >= 0) {
			setProgressText(mProgress);
			setProgress(mProgress);
		}
		// The percentage text is shown only when a progress text was just set.
		mProgressTextView.setVisibility(mProgress >= 0 ? View.VISIBLE : View.GONE);
		if (mCancelVisible)
			mBtnOk.setVisibility(View.VISIBLE);
		else
			mBtnOk.setVisibility(View.GONE);
	}

	public void setProgress(int progress) {
		if (mProgressBar != null)
			mProgressBar.setProgress(progress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_transfer_file);
		ButterKnife.bind(this);
		initViews();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes BACK, so the dialog stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.transfer_cancel_btn)
	void onOkBtnClick() {
		this.dismiss();
		if (mCancelListener != null)
			mCancelListener.onCancel();
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
	}

	public void setCancelListener(CancelListener listener) {
		mCancelListener = listener;
	}

	public void setProgressText(int progress) {
		// For example, 40 gives "已完成 40%". The value is not limited to 0–100.
		mProgressTextView.setText("已完成 " + Integer.toString(progress) + "%");
	}

	public interface CancelListener {
		public void onCancel();
	}

	public void setCancelVisible(boolean visible) {
		mCancelVisible = visible;
	}
}
