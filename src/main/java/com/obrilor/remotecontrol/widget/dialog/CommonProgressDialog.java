/*
 * Shows a themed dialog with a title, optional content text, a progress bar with a percentage
 * label, and an optional button, all filled from values passed to the constructor. onCreate
 * inflates the layout, binds the views through the generated binding, and then runs refreshUi
 * once. Because refreshUi runs only then, setOkVisible must be called before the dialog is first
 * shown for it to take effect. The back key is swallowed, so the button is the only way out this
 * class offers; pressing it dismisses the dialog before notifying the CancelListener.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;

public class CommonProgressDialog extends Dialog {

	public interface CancelListener {
		void onCancel();
	}

	@BindView(R.id.transfer_dialog_progress_text)
	TextView mProgressTextView;
	@BindView(R.id.trans_dialog_progress)
	ProgressBar mProgressBar;
	@BindView(R.id.transfer_title_text)
	TextView mTitleTextView;
	@BindView(R.id.transfer_content_text)
	TextView mContentTextView;
	@BindView(R.id.transfer_cancel_btn)
	Button mBtnOk;

	private int mProgress;
	private String mTitle;
	private String mContent;
	private boolean mOkVisible = false;
	private CancelListener mListener;

	public CommonProgressDialog(Context context, String title, String content,
								int progress) {
		super(context, R.style.install_dialog);
		mTitle = title;
		mContent = content;
		mProgress = progress;
	}

	private void refreshUi() {
		mTitleTextView.setText(mTitle);
		if (mContent != null) {
			mContentTextView.setText(mContent);
		}

		// A negative progress such as -1 skips both progress calls and hides the label, so the bar
		// keeps whatever value the layout gives it.
		if (mProgress >= 0) {
			setProgressText(mProgress);
			setProgress(mProgress);
		}

		// The percentage label is shown only when a progress text was just set.
		mProgressTextView.setVisibility(mProgress >= 0 ? View.VISIBLE : View.GONE);

		if (mOkVisible) {
			mBtnOk.setVisibility(View.VISIBLE);
		} else {
			mBtnOk.setVisibility(View.GONE);
		}
	}

	public void setListener(CancelListener listener) {
		mListener = listener;
	}

	public void setOkVisible(boolean isVisible) {
		mOkVisible = isVisible;
	}

	/**
	 * Writes the value after a fixed prefix and before a percent sign, so 42 ends in "42%"; no
	 * range check is made.
	 */
	public void setProgressText(int i) {
		mProgressTextView.setText("已完成 " + Integer.toString(i) + "%");
	}

	public void setProgress(int i) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_transfer_file);
		ButterKnife.bind(this);
		refreshUi();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back press, so it cannot close the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.transfer_cancel_btn)
	void onOkBtnClick() {
		// Dismisses first, so the listener runs with the dialog already closing.
		dismiss();
		if (mListener != null) {
			mListener.onCancel();
		}
	}

	@Override
	public void setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
	}

}
