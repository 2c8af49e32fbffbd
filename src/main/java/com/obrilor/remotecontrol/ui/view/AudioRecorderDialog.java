/*
 * A dialog that shows the state of voice input: preparing, recording with a level image,
 * recognizing, converting, and result or failure messages. Callers drive it by calling one state
 * method after another. Each state method resets the visibility of the icon, level image, label
 * and progress bar, and most of them also set the limit text. All of them use views looked up in
 * onCreate, so they only work once the dialog has been created, normally by show().
 */
package com.obrilor.remotecontrol.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.AudioManager.AudioStatus;

public class AudioRecorderDialog extends Dialog{
	private ImageView mVoice;
	private ImageView mIcon;
	private TextView mLable;
	private Context mContext;
	private ProgressBar mProgressBar;
	private TextView mLimiTextView;
	public AudioRecorderDialog(Context context) {
		super(context,R.style.Theme_audioDialog);
		mContext = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_dialog_layout);
		
		mIcon = (ImageView) findViewById(R.id.dialog_icon);
		mVoice = (ImageView) findViewById(R.id.dialog_voice);
		mLable = (TextView) findViewById(R.id.recorder_dialogtext);
		mLimiTextView = (TextView) findViewById(R.id.recorder_dialogtext_2);
		// The limit text starts hidden and becomes visible only in the recording state.
		mLimiTextView.setVisibility(View.INVISIBLE);
		mProgressBar = (ProgressBar) findViewById(R.id.audio_recorder_progressbar);
		mIcon.setImageResource(R.drawable.recorder);   
		mLable.setText(R.string.voice_prepare);
		mProgressBar.setVisibility(View.GONE);
		// Together with the back-key override below, this means only code can close the dialog.
		setCancelable(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void recognizeFailed(String text) {
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setVisibility(View.VISIBLE);
		mLimiTextView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mLable.setText(text);
	}
	
	
	public void recording(final AudioStatus status){
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		// Any other status only resets the views and leaves the label and limit text as they were.
		if(status == AudioStatus.recording){
			mLable.setText(R.string.voice_recorder_speak);
			mLimiTextView.setVisibility(View.VISIBLE);
		}else if(status == AudioStatus.recognizing){
			mLable.setText(R.string.voice_recorder_recognize);
			mLimiTextView.setVisibility(View.INVISIBLE);
		}
		mIcon.setImageResource(R.drawable.recorder);   
	}
	
	public void showText(String text){
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setVisibility(View.VISIBLE);
		mLimiTextView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mLable.setText(text);
	}
	
	public void tooShort(){
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setVisibility(View.VISIBLE);
		mLimiTextView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mLable.setText(R.string.tooshort);
	}
	
	/**
	 *  语音转码
	 * */
	public void transAudioFile(int what){
		// While converting, the icon and level image are removed and the progress bar takes their
		// place.
		mIcon.setVisibility(View.GONE);
		mVoice.setVisibility(View.GONE);
		mLable.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mLable.setText(R.string.voice_trans);
		mLimiTextView.setVisibility(View.INVISIBLE);
		// 276 switches the label to the success text and 277 to the failure text. Any other value
		// keeps the in-progress text set just above.
		if(what == 276 || what == 277){
			mLable.setText(what== 276 ? R.string.voice_trans_success : R.string.voice_trans_failed);
		}
	}
	
	/**
	 * 语音初始化失败
	 * */
	public void unprepare() {
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setVisibility(View.VISIBLE);
		mLimiTextView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mLable.setText(R.string.voice_unprepare);
	}
	
	public void updateVoiceLevel(int level){
		mIcon.setVisibility(View.VISIBLE);
		mVoice.setVisibility(View.VISIBLE);
		mLable.setVisibility(View.VISIBLE);
		// Unlike the other state methods, this leaves the limit text alone, so it stays visible
		// during recording.
		mProgressBar.setVisibility(View.GONE);
		// level images are drawables named "v" followed by the level
		int imgId = mContext.getResources().getIdentifier("v"+level,"drawable",mContext.getPackageName());
		mVoice.setImageResource(imgId);
	}
}
