/*
 * Shows the screen of a video call in progress: an elapsed-time clock, a network status dot with a
 * scrolling warning, and buttons for switching between voice and video, muting, hanging up and
 * going back. One Handler drives two messages that reschedule themselves, a one-second tick that
 * advances the clock and a ten-second sample of this app's received bytes that judges the
 * connection. onResume starts both messages and onPause or onDestroyView cancels them. The
 * fragment only updates the display, and passes the actual call actions to the hosting
 * VideoCallActivity.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.VideoCallActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.TimeFormatter;
import com.obrilor.remotecontrol.view.IconFontTextView;
import com.obrilor.remotecontrol.view.MarqueeTextView;

public class VideoCallTalkingFragment extends BaseFragment {
	@Bind(R.id.call_talking_status)
	ImageView mTalkingStatus;
	@Bind(R.id.call_talking_time)
	TextView mTalkingTime;
	@Bind(R.id.call_talking_tips)
	MarqueeTextView mTalkingTips;
	@Bind(R.id.call_talking_tips_layout)
	RelativeLayout mTipsLayout;
	@Bind(R.id.call_talking_switchchatmode)
	IconFontTextView mChatmode;
	@Bind(R.id.call_talking_chatmode_text)
	TextView mChatmodeText;
	@Bind(R.id.call_talking_mute)
	IconFontTextView mMute;

	private AudioManager mAudioManager;
	private VideoCallActivity mActivity;
	private long mLastTotalRxBytes;
	private boolean mLastNetStateIsGood = true;
	/**
	 * Elapsed call seconds; it is kept across pause and resume, so the clock continues from where
	 * it stopped instead of resetting.
	 */
	private long mTotalTime = 0;

	private final int MSG_TIMER = 100;
	private final int MSG_TEST_NET_SPEED = 101;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MSG_TIMER == msg.what) {
				// Example: at 3725 seconds s is 5, m is 62 % 60 = 2 and h is 1, giving one hour,
				// two minutes, five seconds.
				mTotalTime++;

				// 将通话秒数拆分为时、分、秒
				long s = mTotalTime % 60;
				long m = mTotalTime / 60 % 60;
				long h = mTotalTime / 3600;
				mTalkingTime.setText(TimeFormatter.formatTime(h, m, s));

				// Each tick queues the next, so the clock runs only while a message is pending,
				// and removing MSG_TIMER stops it.
				sendEmptyMessageDelayed(MSG_TIMER, 1000);
			} else if (MSG_TEST_NET_SPEED == msg.what) {
				onNetSpeedChange();
				sendEmptyMessageDelayed(MSG_TEST_NET_SPEED, 10 * 1000);
			}
		}
	};

	public static VideoCallTalkingFragment newInstance(Bundle b) {
		VideoCallTalkingFragment fragment = new VideoCallTalkingFragment();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_call_talking, container, false);
		ButterKnife.bind(this, view);
		initView();
		return view;
	}

	private void initView() {
		mActivity = (VideoCallActivity) getActivity();

		mTalkingTime.setText(TimeFormatter.formatTime(0, 0, 0));
		mTalkingTips.setTextColor(getResources().getColor(R.color.call_vc_red));
		mTalkingTips.setText("网络状态不佳，建议采用语音通话模式");
		mTalkingTips.setVisibility(View.INVISIBLE);
		mTalkingTips.setSpeed(1.5f);
		// Posting defers the read until after layout, when the tips container has its measured
		// width instead of 0.
		mTalkingTips.post(new Runnable() {
			@Override
			public void run() {
				mTalkingTips.setMarqueeWidth(mTipsLayout.getWidth());
			}
		});
		mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
	}

	private void startTimer() {
		// 定时器
		mLastTotalRxBytes = getTotalRxBytes();
		mHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
		mHandler.sendEmptyMessageDelayed(MSG_TEST_NET_SPEED, 10 * 1000);
	}

	private void stopTimer() {
		mHandler.removeMessages(MSG_TIMER);
		mHandler.removeMessages(MSG_TEST_NET_SPEED);
	}

	private void onNetSpeedChange() {
		//监测10秒的网速
		long curTotalRxBytes = getTotalRxBytes();
		// Bytes are in KB over a ten-second window, so this is KB/s: 150 KB received gives 15 and
		// the dot turns green, while 80 KB gives 8 and the warning shows.
		long speed = (curTotalRxBytes - mLastTotalRxBytes) / 10;
		mLastTotalRxBytes = curTotalRxBytes;

		if (speed < 10) { // 10KB/s
			mTalkingStatus.setBackgroundResource(R.drawable.point_videocall_red);
			// Scrolling starts only on the change from good to bad, so a run of slow samples
			// doesn't restart the marquee every ten seconds.
			if (mLastNetStateIsGood) {
				mTalkingTips.startScroll();
			}
			mTalkingTips.setVisibility(View.VISIBLE);
			mLastNetStateIsGood = false;
		} else {
			mTalkingStatus.setBackgroundResource(R.drawable.point_videocall_green);
			mTalkingTips.setVisibility(View.INVISIBLE);
			mTalkingTips.stopScroll();
			mLastNetStateIsGood = true;
		}
	}

	/**
	 * Returns 0 until mActivity is set; the max turns TrafficStats' negative unsupported result
	 * into 0 before the division by 1024.
	 */
	private long getTotalRxBytes() {
		// 本应用接收的总流量，单位 KB
		return mActivity == null ? 0 :
				Math.max(0, TrafficStats.getUidRxBytes(mActivity.getApplicationInfo().uid)) / 1024;
	}

	private void onChatModeClick() {
		if (mActivity != null && mActivity.getChatMode() != 0) {
			// Toggles the mode: chat mode 1 gives 2 with the video label, and 2 gives 1 with the
			// voice label; a chat mode of 0 skips the switch.
			int mode = mActivity.getChatMode() % 2 + 1;
			if (mode == 2) {
				mChatmode.setText(R.string.ic_video_mode);
				mChatmodeText.setText("视频通话");
			} else if (mode == 1) {
				mChatmode.setText(R.string.ic_voice_mode);
				mChatmodeText.setText("语音通话");
			}
			mActivity.onSwitchChatMode(mode);
		}
	}

	private void onMuteClick() {
		if (mAudioManager != null && mActivity != null) {
			// When the talking stream is audible, the icon turns red and true is passed to onMute;
			// at volume 0 the icon is white and false is passed.
			boolean unMute = mAudioManager.getStreamVolume(mActivity.getTalkingSoundType()) > 0;
			int color = R.color.white;
			if (unMute) color = R.color.call_vc_red;
			mMute.setTextColor(getResources().getColor(color));
			mActivity.onMute(unMute);
		}
	}

	public void adjustStreamVolume(int keyCode) {
		if (mAudioManager != null && mActivity != null) {
			// Any key code other than volume-up lowers the volume; FLAG_SHOW_UI shows the system
			// volume panel.
			mAudioManager.adjustStreamVolume(mActivity.getTalkingSoundType(), keyCode == KeyEvent.KEYCODE_VOLUME_UP
					? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

			boolean unMute = mAudioManager.getStreamVolume(mActivity.getTalkingSoundType()) > 0;
			int color = R.color.call_vc_red;
			if (unMute) {
				color = R.color.white;
			}
			mMute.setTextColor(getResources().getColor(color));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		stopTimer();
	}

	@OnClick({R.id.call_talking_back,
			R.id.call_talking_chatmode_btn,
			R.id.call_talking_hangup,
			R.id.call_talking_mute_btn})
	public void onClick(View v) {
		// Clicks are dropped when ClickUtils reports a fast repeat or when there is no activity
		// reference; back and hang-up both end the call.
		if (ClickUtils.isFastClick() || mActivity == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.call_talking_back:
			case R.id.call_talking_hangup:
				mActivity.onHangUp();
				break;
			case R.id.call_talking_chatmode_btn:
				onChatModeClick();
				break;
			case R.id.call_talking_mute_btn:
				onMuteClick();
				break;
		}
	}
}
