/*
 * Builds the in-call control panel of a video call: it inflates a layout, binds its views, and
 * shows a running call timer and a network indicator, both driven by one Handler while the view is
 * attached to a window. Button clicks switch between voice and video mode, flip a mute flag or
 * request going back. Volume keys passed to adjustVolume change the voice-call stream. Each
 * outcome is reported through the single TalkingListener. Time ticks repeat every second and
 * network checks every ten seconds until the view is detached.
 */
package com.obrilor.remotecontrol.videocall.server;

import android.content.Context;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.MarqueeTextView;

public class VideoCallTalkingLayout extends RelativeLayout {
	/**
	 * These modes are stored in chatMode; MODE_NONE makes toggleChatMode do nothing, while the
	 * other two alternate.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_VOICE = 1;
	public static final int MODE_VIDEO = 2;

	@BindView(R.id.call_talking_status)
	ImageView mTalkingStatus;
	@BindView(R.id.call_talking_time)
	TextView mTalkingTime;
	@BindView(R.id.call_talking_tips)
	MarqueeTextView mTalkingTips;
	@BindView(R.id.call_talking_tips_layout)
	RelativeLayout mTipsLayout;
	@BindView(R.id.call_talking_switchchatmode)
	IconFontTextView mChatmode;
	@BindView(R.id.call_talking_chatmode_text)
	TextView mChatmodeText;
	@BindView(R.id.call_talking_mute)
	IconFontTextView mMute;
	@BindView(R.id.call_talking_mute_text)
	TextView mMuteText;

	private int chatMode = MODE_VOICE;
	private boolean networkGood = true;
	private AudioManager audioManager;
	private boolean muted;
	private Context context;

	/**
	 * Counted by tick messages and not reset in startTimer, so a view that is detached and
	 * attached again continues from its earlier count.
	 */
	private long elapsedSeconds = 0;
	private final int MSG_TIME_TICK = 100;
	private final int MSG_NETWORK_CHECK = 101;
	/**
	 * Each handled message posts its own successor, forming two self-repeating chains that only
	 * stopTimer breaks.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MSG_TIME_TICK == msg.what) {
				++elapsedSeconds;
				// Splits the total into parts, e.g. 3725 seconds gives 1 hour, 2 minutes and 5
				// seconds.
				long seconds = elapsedSeconds % 60;
				long minutes = elapsedSeconds / 60 % 60;
				long hours = elapsedSeconds / 3600;
				mTalkingTime.setText(TimeUtils.formatDuration(hours, minutes, seconds));
				sendEmptyMessageDelayed(MSG_TIME_TICK, 1000);
			}else if(MSG_NETWORK_CHECK==msg.what){
				checkNetwork();
				sendEmptyMessageDelayed(MSG_NETWORK_CHECK, 10 * 1000);
			}
		}
	};

	private void setupViews() {
		mTalkingTime.setText(TimeUtils.formatDuration(0, 0, 0));
		mTalkingTips.setTextColor(getResources().getColor(R.color.call_vc_red));
		mTalkingTips.setText(R.string.vc_suggest_audio_mode);
		mTalkingTips.setVisibility(View.INVISIBLE);
		mTalkingTips.setSpeed(1.5f);
		// The tips layout has no width until it has been laid out, so the marquee's scroll width
		// is read in a posted runnable instead of here.
		mTalkingTips.post(new Runnable() {
			@Override
			public void run() {
				int width = mTipsLayout.getWidth();
				mTalkingTips.initScroll(width);
			}
		});
		// Needs context, which the constructor assigns before calling this method.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	private void toggleChatMode() {
		int mode = getChatMode();
		if (mode == MODE_NONE) {
			return;
		}
		// Alternates the two active modes: 1 % 2 + 1 = 2 (voice to video) and 2 % 2 + 1 = 1 (video
		// to voice).
		mode = (mode % 2) + 1;
		if (mode == MODE_VIDEO) {
			// The icon shows the new mode while the label names the other one.
			mChatmode.setText(R.string.ic_video_mode);
			mChatmodeText.setText(R.string.vc_voice_call);
		} else if (mode == MODE_VOICE) {
			mChatmode.setText(R.string.ic_voice_mode);
			mChatmodeText.setText(R.string.vc_video_call);
		}
		setChatMode(mode);
	}

	private void toggleMute() {
		// Without an AudioManager the click is ignored; otherwise only the flag, the colors and
		// the listener change, and no stream is muted in this class.
		if (audioManager != null) {
			muted = !muted;
			int color;
			if (muted) {
				color = R.color.call_vc_red;
			} else {
				color = R.color.white_font_color;
			}
			mMuteText.setTextColor(getResources().getColor(color));
			mMute.setTextColor(getResources().getColor(color));
			if (listener != null) {
				listener.onMuteChanged(muted);
			}
		}
	}

	public int getTalkingSoundType(){
		return AudioManager.STREAM_VOICE_CALL;
	}

	private long getTotalRxBytes() {
		// Negative counter values are clamped to 0 before dividing by 1024, giving whole kilobytes
		// received by this app's uid, or 0 without a context.
		return context != null ? Math.max(0, TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)) / 1024 : 0;//转为KB
	}

	private long lastRxBytes;

	private void checkNetwork() {
		long netBytes = getTotalRxBytes();
		// Checks run ten seconds apart, so the difference divided by 10 is KB per second; e.g. 150
		// KB since the last check gives 15 (good), while 90 KB gives 9 (poor).
		long rate = (netBytes - lastRxBytes) / 10;//平均速度/s
		lastRxBytes = netBytes;
		if (rate < 10) {
			mTalkingStatus.setBackgroundResource(R.drawable.point_videocall_red);
			// The marquee restarts only on the change from good to poor, not on every poor check.
			if (networkGood)
				mTalkingTips.reset();
			mTalkingTips.setVisibility(View.VISIBLE);
			networkGood = false;
		} else {
			mTalkingStatus.setBackgroundResource(R.drawable.point_videocall_green);
			mTalkingTips.setVisibility(View.INVISIBLE);
			mTalkingTips.stop();
			networkGood = true;
		}
	}

	private void startTimer() {
		// Sets the baseline so the first check, ten seconds later, measures only traffic since
		// start.
		lastRxBytes = getTotalRxBytes();
		handler.sendEmptyMessageDelayed(MSG_TIME_TICK, 1000);
		handler.sendEmptyMessageDelayed(MSG_NETWORK_CHECK, 10 * 1000);
	}

	private void stopTimer() {
		// Removing the pending messages ends both chains, since each handled message is what
		// schedules the next.
		handler.removeMessages(MSG_TIME_TICK);
		handler.removeMessages(MSG_NETWORK_CHECK);
	}

	public VideoCallTalkingLayout(Context context) {
		this(context, null);
	}

	public VideoCallTalkingLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoCallTalkingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflated without attaching so it can be bound first and then added to fill this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_call_talking, this, false);
		ButterKnife.bind(this, view);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.context = context;
		setupViews();
	}

	public void adjustVolume(int keyCode) {
		if (audioManager == null) {
			return;
		}

		// Any key other than volume up lowers the volume.
		int direction = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1;
		float progress = 0;
		audioManager.adjustStreamVolume(getTalkingSoundType(), direction, AudioManager.FLAG_SHOW_UI);
		float volume = audioManager.getStreamVolume(getTalkingSoundType());
		// A volume of 0 gives a progress of 0. Otherwise, for example, 3 of 7 gives a progress of
		// about 0.43.
		if (volume > 0){
			float maxVolume = audioManager.getStreamMaxVolume(getTalkingSoundType());
			if (maxVolume > 0) {
				progress =  volume / maxVolume;
			} else {
				// A maximum of 0 is reported as full progress, avoiding a division by zero.
				progress = 1;
			}
		}else {
			// At zero the stream is set to 0 again with no flags, so this step shows no volume UI.
			audioManager.setStreamVolume(getTalkingSoundType(),0,0);
			progress = 0;
		}
        if (listener != null) {
            listener.onVolumeChanged(progress);
        }
    }

	public int getChatMode() {
		return chatMode;
	}

	public void setChatMode(int mode) {
		chatMode = mode;
		if (listener != null) {
			listener.onChatModeChanged(mode);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}

	@OnClick({R.id.call_talking_back, R.id.call_talking_hangup, R.id.call_talking_chatmode_btn,R.id.call_talking_mute_btn})
	public void onClick(View v) {
		// Clicks have already passed ButterKnife's debouncing listener; this adds the UiUtils
		// check and returns early when it reports a fast click.
		if (UiUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.call_talking_hangup://挂断
			case R.id.call_talking_back://返回
				if (listener != null) {
					listener.onBack();
				}
				break;
			case R.id.call_talking_chatmode_btn://切换模式
				toggleChatMode();
				break;
			case R.id.call_talking_mute_btn://切换静音
				toggleMute();
				break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTimer();
	}

	public interface TalkingListener {
		void onChatModeChanged(int mode);

		void onVolumeChanged(float volume);

		void onBack();

		void onMuteChanged(boolean muted);
	}

	/**
	 * Only one listener is kept; setting another replaces it, and every callback is skipped while
	 * it is null.
	 */
	private TalkingListener listener;

	public void setOnTalkingListener(TalkingListener listener) {
		this.listener = listener;
	}
}
