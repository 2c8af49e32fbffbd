/*
 * A configurable dialog with a title, a message and up to three buttons (ok, middle, cancel),
 * usually built and shown through the nested Builder. The button texts fixed at construction
 * decide in onCreate which buttons appear. All buttons share one click listener, which dismisses
 * the dialog and then calls the listener registered for that button. hide() is routed through a
 * handler that dismisses the dialog after a delay.
 */
package com.obrilor.remotecontrol.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.utils.StringUtils;

public class CommonDialog extends Dialog {

	private TextView mTitleTextView;

	private Button mOkBtn;

	private Button mMidBtn;

	private Button mCancelBtn;

	private TextView mContentTextView;

	/**
	 * Texts are set only by the constructor and read in onCreate; after creation only the content
	 * can change, through setContent.
	 */
	private String mTitle = "";

	private String mContent = "";

	private String mOkBtnText = "";

	private String mCancelBtnText = "";

	private String mMidBtnText = "";

	private View mView_1;

	private View mView_2;

	private Context mContext;

	CommonDialogListener mOKListener;

	CommonDialogListener mMidListener;

	CommonDialogListener mCancelListener;

	private final static int MSG_HIDE_DIALOG = 1;

	/**
	 * The handler is created with the dialog, so it posts to the looper of the thread that
	 * constructs the dialog.
	 */
	private Handler mHandler = new CommonDialogHandler(this);

	protected CommonDialog(Context context, String title, String content, String okBtnText, String midBtnText,
			String cancelBtnText) {
		super(context, R.style.install_dialog);
		mTitle = title;
		mContent = content;
		mContext = context;
		mOkBtnText = okBtnText;
		mMidBtnText = midBtnText;
		mCancelBtnText = cancelBtnText;
	}
	
	/**
	 * Dismisses the dialog after a short delay instead of hiding it.
	 */
	@Override
	public void hide() {
		// The dialog is dismissed, not just hidden, 1200 ms later.
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_DIALOG, 1200);
	}

	/**
	 * One listener serves all three buttons and tells them apart by view id.
	 */
	View.OnClickListener mBtnListener = new CommonDialogClickListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_layout);
		mTitleTextView = (TextView) findViewById(R.id.common_dialog_title);
		mContentTextView = (TextView) findViewById(R.id.common_dialog_content);
		mOkBtn = (Button) findViewById(R.id.install_dialog_ok);
		mMidBtn = (Button) findViewById(R.id.install_dialog_mid);
		mCancelBtn = (Button) findViewById(R.id.install_dialog_cancel);
		mView_1 = findViewById(R.id.install_dialog_view_1);
		mView_2 = findViewById(R.id.install_dialog_view_2);
		if (mTitle == null || mTitle.length() == 0) {
			mTitleTextView.setVisibility(View.GONE);
		} else {
			mTitleTextView.setText(mTitle);
		}
		mContentTextView.setText(mContent);
		// With neither an ok nor a cancel text, only the middle button is shown, with the
		// single-button background. For example, texts ("", "Got it", "") give a one-button
		// dialog.
		if (StringUtils.isEmpty(mOkBtnText) && StringUtils.isEmpty(mCancelBtnText)) {
			mOkBtn.setVisibility(View.GONE);
			mCancelBtn.setVisibility(View.GONE);
			mView_1.setVisibility(View.GONE);
			mView_2.setVisibility(View.GONE);
			mMidBtn.setBackgroundResource(R.drawable.common_dialog_single_btn);
			mMidBtn.setText(mMidBtnText);
		} else {
			// Ok and cancel fall back to the default labels. Supplying only an ok text therefore
			// still shows a cancel button with its default label.
			String okBtnText = "是";
			if (mOkBtnText != null && mOkBtnText.length() > 0) {
				okBtnText = mOkBtnText;
			}
			mOkBtn.setText(okBtnText);
			// The middle button and its divider view appear only when a middle text was given.
			if (mMidBtnText == null || mMidBtnText.length() == 0) {
				mMidBtn.setVisibility(View.GONE);
				mView_2.setVisibility(View.GONE);
			} else {
				mView_2.setVisibility(View.VISIBLE);
				mMidBtn.setVisibility(View.VISIBLE);
				mMidBtn.setText(mMidBtnText);
			}
			String cancelBtnText = "否";
			if (mCancelBtnText != null && mCancelBtnText.length() > 0) {
				cancelBtnText = mCancelBtnText;
			}
			mCancelBtn.setText(cancelBtnText);
		}
		mOkBtn.setOnClickListener(mBtnListener);
		mCancelBtn.setOnClickListener(mBtnListener);
		mMidBtn.setOnClickListener(mBtnListener);
	}

	public void setCancelBtnListener(CommonDialogListener listener) {
		mCancelListener = listener;
	}

	public void setContent(String content) {
		// Blank content is ignored. So is any call before onCreate, because the content view does
		// not exist yet.
		if (!StringUtils.isBlank(content) && mContentTextView != null) {
			mContentTextView.setText(content);
		}
	}

	public void setMidBtnListener(CommonDialogListener Listener) {
		mMidListener = Listener;
	}

	public void setOkBtnListener(CommonDialogListener Listener) {
		mOKListener = Listener;
	}

	public static class Builder {

		private Context mBuilderContext;

		/**
		 * Texts default to empty, which onCreate treats as not given.
		 */
		private String mBuilderTitle = "";

		private String mBuilderContent = "";

		private String mBuilderOkBtnText = "";

		private CommonDialogListener mBuilderOkListener;

		private String mBuilderMidBtnText = "";

		private CommonDialogListener mBuilderMidListener;

		private String mBuilderCancelBtnText = "";

		private CommonDialogListener mBuilderCancelListener;

		public Builder(Context context) {
			mBuilderContext = context;
		}

		public Builder setCancelBtnListener(String cancelBtnText, CommonDialogListener listener) {
			mBuilderCancelBtnText = cancelBtnText;
			mBuilderCancelListener = listener;
			return this;
		}

		public Builder setContent(String content) {
			mBuilderContent = content;
			return this;
		}

		public Builder setMidBtnListener(String midBtnText, CommonDialogListener listener) {
			mBuilderMidBtnText = midBtnText;
			mBuilderMidListener = listener;
			return this;
		}

		public Builder setOkBtnListener(String okBtnText, CommonDialogListener listener) {
			mBuilderOkBtnText = okBtnText;
			mBuilderOkListener = listener;
			return this;
		}

		public Builder setTitle(String title) {
			mBuilderTitle = title;
			return this;
		}

		/**
		 * Listeners are passed on only when set, so a button without one just closes the dialog.
		 * The dialog is shown and also returned for later calls such as setContent or hide.
		 */
		public CommonDialog show() {
			CommonDialog dialog = new CommonDialog(mBuilderContext, mBuilderTitle, mBuilderContent, mBuilderOkBtnText,
					mBuilderMidBtnText, mBuilderCancelBtnText);
			if (mBuilderOkListener != null) {
				dialog.setOkBtnListener(mBuilderOkListener);
			}
			if (mBuilderMidListener != null) {
				dialog.setMidBtnListener(mBuilderMidListener);
			}
			if (mBuilderCancelListener != null) {
				dialog.setCancelBtnListener(mBuilderCancelListener);
			}
			dialog.show();
			return dialog;
		}
	}

	public interface CommonDialogListener {

		public void onClick();
	}
}
