package com.obrilor.remotecontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Dialog with a message and confirm and cancel buttons. Each button runs its callback, if one is
 * set, then dismisses.
 */
public class UpdateDialog extends Dialog {

	@Bind(R.id.update_dialog_content)
	TextView mContentTextView;
	@Bind(R.id.update_dialog_ok)
	Button mOkButton;
	@Bind(R.id.update_dialog_cancel)
	Button mCancelButton;

	private String content;
	ActionCallback confirmCallback;
	ActionCallback cancelCallback;

	boolean hideCancel = false;

	public UpdateDialog(Context context, String content,
						ActionCallback confirmCallback,
						ActionCallback cancelCallback, boolean hideCancel) {
		super(context, R.style.install_dialog);
		this.content = content;
		this.confirmCallback = confirmCallback;
		this.cancelCallback = cancelCallback;
		this.hideCancel = hideCancel;
	}

	/**
	 * Views are bound in onCreate, so content and hideCancel are read when the dialog is first
	 * shown. Later field changes do not reach the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		ButterKnife.bind(this);
		setupViews();
	}

	private void setupViews() {
		mContentTextView.setText(content);
		mOkButton.setOnClickListener(buttonClickListener);
		mCancelButton.setOnClickListener(buttonClickListener);
		if (hideCancel) {
			mCancelButton.setVisibility(View.GONE);
		} else {
			mCancelButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Created as a field initializer, so it is set before onCreate attaches it to the buttons.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.update_dialog_ok:
					if (confirmCallback != null) {
						confirmCallback.onAction();
					}
					// The callback runs while the dialog is still showing, and dismissal follows
					// it.
					dismiss();
					break;
				case R.id.update_dialog_cancel:
					if (cancelCallback != null) {
						cancelCallback.onAction();
					}
					dismiss();
					break;
			}

		}
	};


	public interface ActionCallback {
		void onAction();
	}
}
