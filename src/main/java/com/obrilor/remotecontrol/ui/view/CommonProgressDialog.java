/*
 * A non-cancelable dialog that shows a title, optional content, a progress bar, a percentage text
 * and a cancel button. Values passed to the constructor are applied in onCreate through initView.
 * After that, callers push updates with setProgressbarValue for the bar and setProgress for the
 * text. The cancel button only notifies the listener and leaves dismissal to it.
 */
package com.obrilor.remotecontrol.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;

public class CommonProgressDialog extends Dialog{
	
	private TextView mTitleTextView;
	private ProgressBar mProgressBar;
	private String mTitle;
	private String mContent;
	/**
	 * A negative value means no initial percentage text is written.
	 */
	private int mProgeress = -1;
	private TextView mContentTextView;
	private TextView mProgressTextView;
	CommonProgressDialogListener mListener;
	
	public CommonProgressDialog(Context context,String title,String content,int progeress) {
		super(context, R.style.installing_dialog);
		mTitle = title;
		mContent = content;
		mProgeress = progeress;
	}
	
	/**
	 * This uses the title view looked up in initView, so it only works after onCreate.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitleTextView.setText(title);
	}
	
	public void setProgressbarValue(int vlaue){
		// Calls before onCreate are dropped because the bar is still null.
		if(mProgressBar != null){
			mProgressBar.setProgress(vlaue);
		}
	}
	
	private void initView(){
		mTitleTextView = (TextView) findViewById(R.id.transfer_title_text);
		mTitleTextView.setText(mTitle);
		
		mContentTextView = (TextView) findViewById(R.id.transfer_content_text);
		if(mContent != null){
			mContentTextView.setText(mContent);
		}
		
		mProgressTextView = (TextView) findViewById(R.id.transfer_dialog_progress_text);
		if(mProgeress>=0){
			setProgress(mProgeress);
		}
		mProgressTextView = (TextView) findViewById(R.id.transfer_dialog_progress_text);
		
		Button cancelButton = (Button) findViewById(R.id.transfer_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onCancel();
				}
			}
		});
		mProgressBar = (ProgressBar) findViewById(R.id.trans_dialog_progress);
		setCancelable(false);   
	}
	
	public void setProgress(int progress){
		// For example, 42 shows the prefix followed by "42%". Like setTitle, this needs onCreate
		// first, and it does not move the bar.
		mProgressTextView.setText("已完成 "+Integer.toString(progress)+"%");
	}
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_file_dialog_layout);
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the dialog stays open until code dismisses it.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setCommonProgressDialogListener(CommonProgressDialogListener listener){
		mListener = listener;
	}

	public interface  CommonProgressDialogListener {
		public void onCancel();
	}
}
