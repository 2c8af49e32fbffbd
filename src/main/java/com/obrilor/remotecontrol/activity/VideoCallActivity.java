/*
 * Runs one phone-to-TV video call screen in one of three launch modes chosen by the intent's call
 * type: dialing out, ringing for an incoming call, or joining a room directly. onCreate reads the
 * intent and builds a CallSession; once camera and microphone permissions are held, operateByType
 * starts the mode, which shows a dial, accept or talking fragment and plays a dial tone, ringtone
 * or vibration. Server replies, failures and timeouts arrive through the overridden message
 * handlers and either start talking or end the call. Talking loads the call page into an XWalkView
 * that has a JavaScript bridge. The call state lives in ActivityNavigator; onFinish tears down
 * only while that state is non-zero and then sets it to 0.
 */
package com.obrilor.remotecontrol.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.protobuf.message.response.CancelVideoCallResponse;
import com.obrilor.protobuf.message.response.NotifyIfOnlineResponse;
import com.obrilor.protobuf.message.response.StartVideoCallResponse;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.base.BaseMessagaActivity;
import com.obrilor.remotecontrol.event.MessageEvent;
import com.obrilor.remotecontrol.event.MessageMutiLoginEvent;
import com.obrilor.remotecontrol.event.MessageSuccessEvent;
import com.obrilor.remotecontrol.event.MessageTimeOutEvent;
import com.obrilor.remotecontrol.fragment.VideoCallAcceptFragment;
import com.obrilor.remotecontrol.fragment.VideoCallDialFragment;
import com.obrilor.remotecontrol.fragment.VideoCallTalkingFragment;
import com.obrilor.remotecontrol.jsbridge.JsBridge;
import com.obrilor.remotecontrol.manager.ActivityNavigator;
import com.obrilor.remotecontrol.manager.ConnectStateStore;
import com.obrilor.remotecontrol.model.CallRecord;
import com.obrilor.remotecontrol.server.ServerConnection;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.DeviceUtils;

import java.io.IOException;
import java.util.List;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoCallActivity extends BaseMessagaActivity implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = VideoCallActivity.class.getSimpleName();

    /**
     * The two request codes tell the camera and microphone prompts apart in the permission
     * callbacks, in onActivityResult and in the settings dialog.
     */
    private final int PERMISSION_REQUEST_CODE_CAMERA = 1000;
    private final int PERMISSION_REQUEST_CODE_RECORDAUDIO = 1001;

    public static final String CALL_TYPE = "call_type";
    public static final String CALL_SESSION_ID = "call_session_id";
    public static final String CALL_MAC = "call_mac";
    public static final String CALL_PHONE = "call_phone";
    public static final String CALL_ROOM_ID = "call_room_id";
    public static final String CALL_URL = "call_url";
    public static final String CALL_TV_RESLOUTION = "call_tv_resloution";
    public static final String CALL_PHONE_RESLOUTION = "call_phone_resloution";

    /**
     * Chat modes stored in mChatMode; onSwitchChatMode sets the mode and each finished page load
     * resets it to CHAT_VIDEO_AND_VOICE.
     */
    public static final int CHAT_NONE = 0;
    public static final int CHAT_VIDEO_AND_VOICE = 1;
    public static final int CHAT_ONLY_VOICE = 2;

    @Bind(R.id.videocall_webview)
    XWalkView mVideoCallView;

    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    private AudioManager mAudioManager;
    /**
     * Launch mode from CALL_TYPE: 2 dials, 3 rings for an incoming call, 4 joins mRoomId at
     * mTalkUrl, and any other value finishes the activity in initData.
     */
    private int mType;
    private String mMac;
    private String mPhone;
    private String mRoomId;
    private String mTalkUrl;

    private int mChatMode = CHAT_VIDEO_AND_VOICE;
    /**
     * Set only by the page's connected() bridge call; onHangUp uses it to decide whether to send a
     * cancel, and handleMessageMutiLogin uses it to keep a live call.
     */
    private boolean mConnectSuccess = false;
    /**
     * Starts true and flips to false on the first operateByType, so the mode starts at most once
     * even if several permission paths succeed; it also makes the Back key do nothing from then
     * on.
     */
    private boolean mCanBack = true;

    private FragmentManager mFragmentManager;
    private BaseFragment mCurFragment;
    /**
     * Fragments cached by the same ids 2, 3 and 4 used for the launch modes, so each fragment is
     * created at most once per activity.
     */
    private SparseArray<BaseFragment> mFragmentMap = new SparseArray<>();

    private ActivityNavigator.CallSession mCurSession;
    /**
     * Passed to ClickUtils.vibrate with 0 when the ring volume is zero; the returned Vibrator is
     * kept so it can be cancelled later.
     */
    private long[] pattern = {200, 1500};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and lets the call screen turn the screen on and appear over the lock
        // screen, for example when an incoming call rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_videocall);

        ButterKnife.bind(this);

        setTranslucentStatus(null);
        // State 1 marks the preparing stage before the mode is chosen; it is non-zero, so an early
        // cancel from the TV is still handled and onFinish still tears down.
        setState(1);
        initView();
        initData();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        initVoice();

        // JavaScript must be enabled before the call page loads; remote debugging is enabled only
        // when the app is built debuggable.
        XWalkPreferences.setValue(XWalkPreferences.ENABLE_JAVASCRIPT, true);
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING,
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Exposed to the page as "JsInterface"; finish() closes the activity directly, and
        // onDestroy then runs onFinish to reset the shared state.
        mVideoCallView.addJavascriptInterface(new JsBridge() {

            @JavascriptInterface
            @Override
            public void finish() {
                Log.d(TAG, "receive finish---");
                VideoCallActivity.this.finish();
            }

            @JavascriptInterface
            @Override
            public void connected() {
                Log.d(TAG, "connected : ");
                mConnectSuccess = true;
            }
        }, "JsInterface");

        // The resource client resets the chat mode after each load and refuses pages with
        // certificate errors.
        mVideoCallView.setResourceClient(new VideoCallWebViewClient(mVideoCallView));
    }

    private void initData() {
        Intent intent = getIntent();
        String tvResloution = intent.getStringExtra(CALL_TV_RESLOUTION);
        String sessionId = intent.getStringExtra(CALL_SESSION_ID);

        mType = intent.getIntExtra(CALL_TYPE, 0);
        mMac = intent.getStringExtra(CALL_MAC);
        mPhone = intent.getStringExtra(CALL_PHONE);
        mRoomId = intent.getStringExtra(CALL_ROOM_ID);
        mTalkUrl = intent.getStringExtra(CALL_URL);

        mCurSession = new ActivityNavigator.CallSession();
        mCurSession.setPhone(mPhone);
        mCurSession.setMac(mMac);
        mCurSession.setPhoneResolution(ClickUtils.getScreenResolution(this));
        // Falls back to "1920*1080" when the intent carries no TV resolution or an empty one.
        mCurSession.setTvResolution(TextUtils.isEmpty(tvResloution) ? "1920*1080" : tvResloution);

        // Dialing creates a new session id by joining the unique id and the current milliseconds,
        // for example "u1" and 12345 give "u112345". Answering reuses the id from the intent and
        // publishes it to ActivityNavigator, while mode 4 takes the intent id without publishing
        // it.
        if (2 == mType) {
            mCurSession.setSessionId(ConnectStateStore.getInstance().getUniqueId() + System.currentTimeMillis() );
            ActivityNavigator.getInstance().setSessionId(mCurSession.getSessionId());
        } else if (3 == mType) {
            mCurSession.setSessionId(sessionId);
            ActivityNavigator.getInstance().setSessionId(mCurSession.getSessionId());
        } else if (4 == mType) {
            mCurSession.setSessionId(sessionId);
        } else {
            finish();
            return;
        }

        // Without both permissions the mode is not started here; the permission callbacks or
        // onActivityResult call operateByType once access is granted.
        if (checkPermession()) {
            operateByType();
        }
    }

    private void operateByType() {
        // One-shot guard: the first call clears mCanBack and proceeds, and every later call
        // returns at once.
        if (mCanBack) {
            mCanBack = false;
        } else {
            return;
        }
        if (2 == mType) {
            dial();
        } else if (3 == mType) {
            answer();
        } else if (4 == mType) {
            talk(mRoomId, mTalkUrl);
        }
    }

    /**
     * Checks the camera first and requests only one permission at a time, so a granted camera
     * request comes back here to check the microphone. Returns true only when both are held.
     */
    private boolean checkPermession() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "视频通话需要打开相机的权限", PERMISSION_REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
            return false;
        } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this, "视频通话需要打开录音的权限", PERMISSION_REQUEST_CODE_RECORDAUDIO, Manifest.permission.RECORD_AUDIO);
            return false;
        }
        return true;
    }

    /**
     * Raises the dial-tone (music) stream to half of its maximum when it is lower, for example max
     * 15 and current 4 give 7 by integer division; onMute(false) then makes sure the voice-call
     * stream is not silent.
     */
    private void initVoice() {
        if (null != mAudioManager) {
            int cur = mAudioManager.getStreamVolume(getDialSoundType());
            int max = mAudioManager.getStreamMaxVolume(getDialSoundType());
            if (cur < (max / 2)) {
                mAudioManager.setStreamVolume(getDialSoundType(), max / 2, 0);
            }
        }

        onMute(false);
    }

    /**
     * 返回音量参数
     */
    public int getDialSoundType() {
        return AudioManager.STREAM_MUSIC;
    }

    public int getTalkingSoundType() {
        return AudioManager.STREAM_VOICE_CALL;
    }

    private int getState() {
        return ActivityNavigator.getInstance().getCallState();
    }

    private void setState(int state) {
        ActivityNavigator.getInstance().setCallState(state);
    }

    /**
     * The web view stays hidden until talk; the answer to startCall comes back as a
     * StartVideoCallResponse through handleMessageSuccess.
     */
    private void dial() {
        playDialSound();
        mVideoCallView.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("dial_mac",mMac);
        switchFragment(2, bundle);

        // State 2 is what the timeout, cancel and hang-up handlers test for to treat the call as
        // still dialing.
        setState(2);
        ActivityNavigator.getInstance().setDialSessionId(mCurSession.getSessionId());
        ActivityNavigator.getInstance().setCallStatus(mMac, CallRecord.CallStatus.DIAL_UNACCEPT);
        ServerConnection.getInstance().startCall(mCurSession, null);

        StatisticsManager.getInstance().setCallType(2);
        StatisticsManager.getInstance().recordEvent(1, 0, 1, "进入呼叫页面");
    }

    @Override
    protected void handleMessageSuccess(MessageSuccessEvent event) {
        // Dispatches on the response type: a start response either begins talking or fails, an
        // online-check response is treated as the TV being offline (208), and a cancel ends the
        // call while it is still active.
        if (null != event) {
            if (event.response instanceof StartVideoCallResponse) {
                onStartVideoCallRes((StartVideoCallResponse) event.response);
            } else if (event.response instanceof NotifyIfOnlineResponse) {
                handleError(208);
            } else if (event.response instanceof CancelVideoCallResponse) {
                // A cancel after the call has already ended, when the state is 0, is ignored.
                // Otherwise the statistics status and reason text depend on the stage, and during
                // talking (state 4) the toast text is left empty.
                if (getState() != 0) {
                    String errMsg = "电视已取消视频通话, 请稍后重试";
                    int status = -1;
                    String err = "";
                    if (getState() == 2) {
                        status = 4;
                        err = "呼叫被拒";

                    } else if (getState() == 3) {
                        status = 7;
                        err = "电视点击停止呼叫";

                    } else if (getState() == 4) {
                        status = 7;
                        err = "进入聊天页面, 视频通话未连接成功时退出";
                        errMsg = "";

                    } else if (getState() == 1) {
                        status = 7;
                        err = "视频通话准备阶段, 电视取消通话";
                    }
                    FunApplication.getInstance().showToast(errMsg);
                    StatisticsManager.getInstance().recordEvent(StatisticsManager.getInstance().getCurrentPage(), 0, status, err);
                    onFinish();
                }
            }
        }
    }

    @Override
    protected void handleMessageFailed(MessageEvent event) {
        // Every failure, whatever its code, goes through handleError, which ends the call.
        handleError(event.errorCode);
    }

    @Override
    protected void handleMessageTimeOut(MessageTimeOutEvent event) {
        // Timeouts act only while dialing (the event's own code) or ringing (mapped to 210, which
        // declines the call); in the other states they are passed to the base class only.
        super.handleMessageTimeOut(event);
        if (getState() == 2) {
            handleError(event.errorCode);
        } else if (getState() == 3) {
            handleError(210);
        }
    }

    @Override
    protected void handleMessageMutiLogin(MessageMutiLoginEvent event) {
        // A login elsewhere ends the call unless it is talking and the page has reported
        // connected.
        if (!(getState() == 4 && mConnectSuccess)) {
            onFinish();
        }
    }

    /**
     * Maps an error code to a statistics status, a log reason and toast text, then ends the call.
     * Codes not listed keep status -1, so nothing is recorded or shown, but onFinish still runs.
     * For example, 206 while dialing sends a cancel for the session, records status 3 and shows
     * the timeout message.
     */
    private void handleError(int errorcode) {
        int status = -1;
        String errMsg = "";
        String err = "";
        boolean success = false;
        // Once talk has marked the session connected, errors are no longer recorded as call
        // failures.
        if (mCurSession != null && mCurSession.isConnected()) {
            success = true;
        }

        switch (errorcode) {
            case 201:
            case 205://与服务器断开连接
                status = 7;
                err = "与服务器断开连接";
                errMsg = err;
                break;
            case 203://发送消息失败
                status = 7;
                err = "发送消息失败";
                errMsg = "发送消息失败, 请稍后再试";
                break;
            case 204://接收消息失败
                status = 7;
                err = "接收消息失败";
                errMsg = "接收消息失败, 请稍后再试";
                break;
            case 206://呼叫超时
                if (null != mCurSession) {
                    // The cancel must go out before onFinish clears mCurSession.
                    ServerConnection.getInstance().cancelCall(mCurSession);
                }
                status = 3;
                err = "电视无人接听";
                errMsg = "呼叫超时, 请稍后重试";
                break;
            case 208:
                status = 2;
                err = "电视不在线";
                errMsg = "电视未在线, 请稍后重试";
                break;
            // Used for a ringing timeout: the incoming call is declined on the server before the
            // screen closes.
            case 210:
                if (null != mCurSession) {
                    ServerConnection.getInstance().respondCall(false, mCurSession);
                }
                status = 3;
                err = "手机无人接听";
                break;
            // Sent by onStartVideoCallRes when the TV refuses; the status depends on the stage,
            // and during talking the toast text is left empty.
            case 209:
                errMsg = "电视已取消视频通话";
                if (getState() == 2) {
                    status = 4;
                    err = "呼叫被拒";

                } else if (getState() == 3) {
                    status = 7;
                    err = "电视点击停止呼叫";

                } else if (getState() == 4) {
                    status = 7;
                    err = "进入聊天页面, 视频通话未连接成功时退出";
                    errMsg = "";
                }
                break;
        }

        Log.d("VideoCallManager", "handleError errorcode=" + errorcode + " status=" + status
                + " err=" + err + " success=" + success + " call_state=" + getState());

        // The state is read before onFinish resets it to 0, so an error after the call has ended
        // shows nothing and records nothing; toasts appear only while the activity is resumed.
        if (status > 0 && getState() != 0) {
            if (!success) {
                StatisticsManager.getInstance().recordEvent(StatisticsManager.getInstance().getCurrentPage(), 0, status, err);
            }
            if (isOnResume()) {
                FunApplication.getInstance().showToast(errMsg);
            }
        }

        // Runs for every code, so any error ends the call screen.
        onFinish();
    }

    private void onStartVideoCallRes(StartVideoCallResponse res) {
        // Stores the TV resolution from the reply on the session before talking or failing.
        mCurSession.setTvResolution(res.getMac_resolution());
        if (res.isAgree()) {
            talk(res.getRoomId(), res.getUrl());
        } else {
            handleError(209);
        }
    }

    private void cancelVideoCall() {
        ServerConnection.getInstance().cancelCall(mCurSession);
        StatisticsManager.getInstance().recordEvent(StatisticsManager.getInstance().getCurrentPage(), 0, 5, "点击停止呼叫");
    }

    /**
     * Ringing stage (state 3) with the web view hidden; the ringtone or vibration continues until
     * talk or onFinish stops it, and onAccept sends the acceptance.
     */
    private void answer() {
        mVideoCallView.setVisibility(View.GONE);
        playRingtoneSound();
        setState(3);

        Bundle bundle = new Bundle();
        bundle.putString("accept_caller",mMac);
        switchFragment(3, bundle);
    }

    /**
     * Marks the session connected, sets state 4 and silences the ring before the talking fragment
     * and page appear. The page address gets the room and size parameters, and a '?' is added
     * first when the URL has none, for example "p" becomes "p?roomid=R&device=2&width=…". An empty
     * URL loads an empty address.
     */
    private void talk(String romid, String url) {
        mCurSession.setConnected(true);
        setState(4);
        stopSoundOrVibrator();
        switchFragment(4, null);
        String requestUrl = "";
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("?")) {
                url += "?";
            }
            requestUrl = url + String.format("roomid=%s&device=2&width=%d&height=%d&pwidth=%s&pheight=%s",
                    romid, DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenHeight(this),
                    mCurSession.getPWidth(), mCurSession.getPHeight());
        }
        mVideoCallView.setVisibility(View.VISIBLE);
        mVideoCallView.load(requestUrl, null);
        Log.d(TAG, "url=" + requestUrl);
    }

    /**
     * Chooses by the state or the launch type: ringing or an incoming launch declines, dialing
     * cancels, and talking records the call and cancels only if the page never reported connected.
     * Because the type is tested with the state, a type 3 call takes the first branch even after
     * talk has set state 4. The screen always closes afterwards.
     */
    public void onHangUp() {
        if (getState() == 3 || mType == 3) {
            ServerConnection.getInstance().respondCall(false, mCurSession);
            StatisticsManager.getInstance().recordEvent(StatisticsManager.getInstance().getCurrentPage(), 0, 6, "手机拒接接听");

        } else if (getState() == 2 || mType == 2) {
            cancelVideoCall();
        } else if (getState() == 4 || mType == 4) {
            //点击挂断按钮
            StatisticsManager.getInstance().recordEvent(StatisticsManager.getInstance().getCurrentPage(), StatisticsManager.getInstance().getEventCode(1022), 1, "通话成功");

            if (!mConnectSuccess) {
                cancelVideoCall();
            }
        }
        onFinish();
    }

    /**
     * Only sends the acceptance; talking starts later through the server reply path.
     */
    public void onAccept() {
        ServerConnection.getInstance().respondCall(true, mCurSession);
    }

    /**
     * Muting sets the voice-call stream to 0. Unmuting keeps its current volume, or if that is 0
     * uses four fifths of the maximum, for example max 7 gives 28 / 5 = 5.
     */
    public void onMute(boolean mute) {
        if (null != mAudioManager) {
            int targetVolume = 0;
            if (!mute) {
                targetVolume = mAudioManager.getStreamVolume(getTalkingSoundType());
                if (targetVolume <= 0) {
                    targetVolume = mAudioManager.getStreamMaxVolume(getTalkingSoundType()) * 4 / 5;
                }
            }
            mAudioManager.setStreamVolume(getTalkingSoundType(), targetVolume, 0);
        }
    }

    /**
     * 切换视频通话时语音与视频模式
     */
    public void onSwitchChatMode(int mode) {
        // Only stores the mode; getChatMode exposes it, and the next page load resets it.
        mChatMode = mode;
    }

    public int getChatMode() {
        return mChatMode;
    }

    /**
     * Does nothing when the id gives no fragment or that fragment is already current; the
     * container id R.id.videocall_control is passed only for a fragment that has not been added
     * yet.
     */
    private void switchFragment(int fragmentID, Bundle bundle) {
        BaseFragment fragment = getFragmentInstance(fragmentID, bundle);
        if (null != fragment && mCurFragment != fragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (null != mCurFragment) {
                transaction.b(mCurFragment);
            }
            if (!fragment.isAdded()) {
                transaction.a(R.id.videocall_control, fragment);
            } else {
                transaction.c(fragment);
            }
            // Set before the commit so later switches compare against it, and so onKeyDown can
            // send volume keys to the talking fragment.
            mCurFragment = fragment;
            transaction.c();
        }
    }

    /**
     * A cached fragment gets its existing argument bundle cleared and refilled, so it reads the
     * new values; a fragment with no argument bundle keeps none.
     */
    private BaseFragment getFragmentInstance(int fragmentID, Bundle bundle) {
        BaseFragment fragment = mFragmentMap.get(fragmentID);
        if (fragment != null) {
            Bundle args = fragment.getArguments();
            if (null != args) {
                args.clear();
                args.putAll(bundle);
            }
        } else {
            fragment = getNewFragmentInstance(fragmentID, bundle);
        }
        return fragment;
    }

    /**
     * Only ids 2, 3 and 4 produce a fragment; any other id returns null, and nothing is cached for
     * it.
     */
    private BaseFragment getNewFragmentInstance(int fragmentId, Bundle args) {
        BaseFragment fragment = null;
        if (fragmentId == 2) {
            fragment = VideoCallDialFragment.newInstance(args);
        } else if (fragmentId == 3) {
            fragment = VideoCallAcceptFragment.newInstance(args);
        } else if (fragmentId == 4) {
            fragment = VideoCallTalkingFragment.newInstance(args);
        }
        if (null != fragment) {
            mFragmentMap.put(fragmentId, fragment);
        }
        return fragment;
    }

    private void playRingtoneSound() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringCurValue = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // Plays the looping ringtone only when the ring volume is above zero, otherwise vibrates.
        // If setup throws, the unprepared player is released at once.
        if (ringCurValue > 0) {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Kept in mMediaPlayer so stopSoundOrVibrator, run from talk and onFinish, can stop
            // the ringtone.
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(this, alert);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

        } else {
            // The vibrator is stored so it can be cancelled when talking starts or the call ends.
            mVibrator = ClickUtils.vibrate(pattern, 0);
        }
    }

    /**
     * Stops whichever of the player and the vibrator is active and clears the field, so later
     * calls do nothing.
     */
    private void stopSoundOrVibrator() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    /**
     * The dial tone plays only in normal ringer mode; if MediaPlayer.create returns null, dialing
     * goes on without a tone.
     */
    private void playDialSound() {
        final int ringerMode = mAudioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT
                || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            //静音和震动时无音乐
        } else {
            mMediaPlayer = MediaPlayer.create(this, R.raw.dial_sound);
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }
        }
    }

    /**
     * Reached from errors, cancels, hang-up and onDestroy, but the state check makes it run only
     * once per call. It sets state 0, stops sounds, restores the voice volume, drops the session,
     * clears the navigator's session id and finishes if the activity is not already finishing.
     */
    private void onFinish() {
        if (getState() != 0) {
            setState(0);
            stopSoundOrVibrator();
            onMute(false);
            mCurSession = null;

            ActivityNavigator.getInstance().setSessionId("");
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web view's timers and visibility follow the activity's pause and resume.
        if (mVideoCallView != null) {
            mVideoCallView.pauseTimers();
            mVideoCallView.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoCallView != null) {
            mVideoCallView.resumeTimers();
            mVideoCallView.onShow();
        }
    }

    /**
     * The web view is destroyed before the navigator is released; onFinish then does nothing if
     * the call already ended.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoCallView != null) {
            mVideoCallView.onDestroy();
            mVideoCallView = null;
        }
        ActivityNavigator.getInstance().release();
        onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the settings dialog, which reuses the permission request code. A
        // granted camera still requires the microphone check, a granted microphone starts the
        // mode, and a permission still missing is requested again.
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                if (checkPermession()) {
                    operateByType();
                }
            } else {
                checkPermession();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_RECORDAUDIO) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                operateByType();
            } else {
                checkPermession();
            }
        }

        // Results are also passed on to the XWalkView.
        if (mVideoCallView != null) {
            mVideoCallView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mVideoCallView != null) {
            mVideoCallView.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are always consumed and affect the volume only while the talking fragment is
        // current; Back reaches the default handling only while mCanBack is true, before the mode
        // has started.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mCurFragment instanceof VideoCallTalkingFragment) {
                VideoCallTalkingFragment f =
                        (VideoCallTalkingFragment) mCurFragment;
                f.adjustStreamVolume(keyCode);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCanBack) {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A granted camera leads to checkPermession again, which requests the microphone if
        // needed; a granted microphone starts the mode.
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            if (checkPermession()) {
                operateByType();
            }
        } else if (requestCode == PERMISSION_REQUEST_CODE_RECORDAUDIO) {
            operateByType();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a settings dialog with the reason for the denied permission and the same request
        // code, so onActivityResult can check again; its negative button hangs up.
        String permission = "";
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            permission = "视频通话需要打开相机的权限";
        } else if (requestCode == PERMISSION_REQUEST_CODE_RECORDAUDIO) {
            permission = "视频通话需要打开录音的权限";
        }
        new AppSettingsDialog.Builder(this)
                .a("提醒")
                .b(permission)
                .setRequestCode(requestCode)
                .c("设置")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onHangUp();
                    }
                })
                .build()
                .show();
    }

    public class VideoCallWebViewClient extends XWalkResourceClient {
        public VideoCallWebViewClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
            Log.d(TAG, "loadfinish");
            // Each finished page load puts the chat mode back to video and voice.
            mChatMode = CHAT_VIDEO_AND_VOICE;
        }

        @Override
        public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
            Log.d(TAG, "onReceivedSslError error=" + (error != null ? error.toString() : ""));
            if (callback != null) {
                // Do not proceed past an invalid certificate
                callback.onReceiveValue(false);
            }
        }
    }
}
