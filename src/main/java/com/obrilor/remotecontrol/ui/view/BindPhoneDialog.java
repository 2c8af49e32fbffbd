/*
 * A one-button dialog whose button closes it and then notifies an optional listener, so the caller
 * can react to the prompt being acknowledged.
 */
package com.obrilor.remotecontrol.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrilor.remotecontrol.R;

public class BindPhoneDialog extends Dialog {

	Context mContext;
	Button mButton;
	BindDialogListener mListener;

	public BindPhoneDialog(Context context) {
		super(context, R.style.install_dialog);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_dialog_layout);
		mButton = (Button) findViewById(R.id.bind_dialog_btn);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the callback runs, so the listener sees it
				// already closed. With no listener set, the click only closes it.
				dismiss();
				if (mListener != null) {
					mListener.onBtnClick();
				}

			}
		});
	};

	public void setBindDialogListener(BindDialogListener listener) {
		mListener = listener;
	}

	public interface BindDialogListener {
		public void onBtnClick();
	}
}
