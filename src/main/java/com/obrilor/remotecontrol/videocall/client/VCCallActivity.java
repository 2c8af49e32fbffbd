/*
 * Runs one video-call setup screen on the phone, either dialing a TV (callType 2) or ringing for a
 * call from a TV (callType 3). onCreate reads the intent into a VideoCallSession and picks
 * resolutions. Once camera and microphone permissions are held, it starts dialing or ringing,
 * showing the matching cached fragment and playing an alert. Server replies arrive through the
 * BaseMessageActivity handlers. When the TV agrees, they hand the session data to
 * VideoCallManager; failures are mapped through showCallError. The ending paths go through
 * resetCall, which stops alerts, clears the session and finishes the activity; callType 0 marks a
 * call that has already ended.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrilor.protobuf.message.BaseMessage;
import com.obrilor.protobuf.message.response.CancelVideoCallResponse;
import com.obrilor.protobuf.message.response.NotifyIfOnlineResponse;
import com.obrilor.protobuf.message.response.StartVideoCallResponse;
import com.obrilor.protobuf.message.response.VideoCallFailedResponse;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.base.BaseMessageActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.database.CallsRecord;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.ResponseMessage;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.g.TextMessage;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.videocall.aidl.VideoCallSession;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 可视通话打电话和接听页面
 *
 */
public class VCCallActivity extends BaseMessageActivity implements EasyPermissions.PermissionCallbacks {
    // 0: 无通话, 2: 拨打, 3: 接听, 4: 通话中
    private int callType = 0;

    /**
     * Set only when the TV agrees and never cleared afterwards; it makes resetCall leave
     * VideoCallManager's state and session id in place for the talk phase.
     */
    private boolean callAccepted;

    /**
     * Built in readIntentExtras and set to null by resetCall, so any code that runs after a reset
     * cannot read from it.
     */
    private VideoCallSession session;

    private String callMac;
    private String tvId;

    /**
     * Set in readIntentExtras from the TV's chip type and passed on to the talk phase as
     * call_if_use_low_resolution.
     */
    private boolean useLowResolution = true;
    /**
     * 手机端摄像头权限请求码
     */
    private static final int reqPermissionCamera = 1000;

    /**
     * 麦克风权限请求码
     */
    private static final int reqPermissionAudio = 1001;

    private AudioManager audioManager;
    private Vibrator vibrator;
    private MediaPlayer player;

    /**
     * Fragments cached by ID; the IDs 2 and 3 match the dialing and incoming callType values, and
     * no fragment is made for any other ID.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<>();
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_videocall_call;
    }

    @Override
    protected void initView() {
        setTranslucentStatus(null, true);

        fragmentManager = getSupportFragmentManager();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    //挂断电话
    private void hangUpFromPhone() {
        // 手机点击取消
        AppSettings.getInstance().sendVideoCallCancel(session);
        // Reports state 5 with the phone-stopped-call text; rejectCall reports state 6 instead
        // when an incoming call is refused.
        ReportManager.getInstance().reportLiveChat(ReportManager.getInstance().getOperId(), 0, 5, getString(R.string.vc_phone_click_stop_call));
    }

    /**
     * 手机端摄像头和麦克风权限检查
     *
     * @return true 权限已经被赋予/false 权限未赋予
     */
    private boolean checkPermissions() {
        // Asks for one permission at a time, camera before microphone, and returns false right
        // after a request, so the call then starts only from onPermissionsGranted or
        // onActivityResult. Example: with neither permission held, this asks for the camera;
        // granting it re-enters here and asks for the microphone.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.vc_camera_permission), reqPermissionCamera, Manifest.permission.CAMERA);
            return false;

        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this, getString(R.string.vc_audio_permission), reqPermissionAudio, Manifest.permission.RECORD_AUDIO);
            return false;
        }
        return true;
    }

    //开始打电话
    private void startDialing() {
        // The dial tone and dial fragment come first. VideoCallManager then gets state 2, the
        // session id and a DIAL_UNACCEPT record before startVideoCall sends the request. A NORMAL
        // record is saved separately in handleMessageSuccess when the TV agrees.
        playDialSound();
        Bundle argument = new Bundle();
        argument.putString("dial_mac", callMac);
        showFragment(2, argument);
        setCallState(2);
        VideoCallManager.getInstance().saveSession(session.getSessionId());
        VideoCallManager.getInstance().saveCallRecord(callMac, tvId, CallsRecord.CallType.DIAL_UNACCEPT);
        // 主动发出呼叫
        AppSettings.getInstance().startVideoCall(session);
        ReportManager.getInstance().setOperId(2);
    }


    /**
     * Reuses a cached fragment by refilling its existing argument bundle in place, so the fragment
     * sees the new values; if the cached fragment has no bundle, the new arguments are dropped.
     */
    private BaseFragment obtainFragment(int fragmentID, Bundle argument) {
        BaseFragment fragment = fragments.get(fragmentID);
        if (fragment != null) {
            Bundle oldArgument = fragment.getArguments();
            if (oldArgument != null) {
                oldArgument.clear();
                oldArgument.putAll(argument);
            }
        } else {
            fragment = createFragment(fragmentID, argument);
        }

        return fragment;
    }

    private BaseFragment createFragment(int fragmentID, Bundle argument) {
        BaseFragment fragment = null;
        if (fragmentID == 2) {
            fragment = VideoCallDialFragment.newInstance(argument);
        } else if (fragmentID == 3) {
            fragment = VideoCallAcceptFragment.newInstance(argument);

        }

        // Only a created fragment is cached, so an unknown ID yields null on every call and
        // showFragment then does nothing.
        if (fragment != null) {
            fragments.put(fragmentID, fragment);
        }

        return fragment;
    }


    /**
     * Maps an error code to a report text (msg), a toast text (popMsg) and a report state, then
     * ends the call in every case. success is read first because resetCall nulls the session; a
     * session marked successful is not reported. errorState starts at 2, which only code 208
     * keeps, and -1 suppresses both the report and the toast.
     */
    private void showCallError(final int errorcode) {
        String msg = "";
        String popMsg = "";
        boolean success = (session != null && session.isSuccess());
        int errorState = 2;

        switch (errorcode) {
            //与服务器断开
            case 201:
            case 205:
                msg = getString(R.string.vc_disconnect_with_server);
                popMsg = msg;
                errorState = 7;
                break;
            //发送信息失败
            case 203:
                msg = getString(R.string.vc_send_msg_fail);
                popMsg = getString(R.string.vc_send_msg_fail_with_try_again);
                errorState = 7;
                break;
            //消息接收失败
            case 204:
                msg = getString(R.string.vc_receive_msg_fail);
                popMsg = getString(R.string.vc_receive_msg_fail_with_try_again);
                errorState = 7;
                break;
            //呼叫超时
            case 206:
                // The timeout case also cancels the call toward the server before the screen
                // closes.
                if (session != null) AppSettings.getInstance().sendVideoCallCancel(session);
                msg = getString(R.string.vc_call_timeout);
                popMsg = getString(R.string.vc_call_timeout_with_try_again);
                errorState = 3;
                break;
            //tv不在线
            case 208:
                msg = getString(R.string.vc_tv_is_offline);
                popMsg = getString(R.string.vc_tv_is_offline_with_try_again);
                break;
            //tv拒绝接听
            case 209:
                popMsg = getString(R.string.vc_tv_cancel_call);
                // The refusal text depends on whether the phone was dialing or ringing; with any
                // other call type, nothing is reported or toasted.
                if (callType == 2) {
                    msg = getString(R.string.vc_call_rejected);
                    errorState = 4;
                } else if (callType == 3) {
                    msg = getString(R.string.vc_tv_click_stop_call);
                    errorState = 7;
                } else {
                    errorState = -1;
                }
                break;
            //手机端未接听
            case 210:
                // Code 210 also answers the incoming call with a refusal; handleTimeOutEvent maps
                // every timeout while ringing to this code.
                if (session != null) AppSettings.getInstance().sendVideoCallAnswer(false, session);
                popMsg = "";
                msg = getString(R.string.vc_phone_no_answer);
                errorState = 3;
                break;

            default:
                popMsg = "";
                errorState = -1;
                break;
        }

        // Nothing is reported or toasted once the call has been reset (callType 0). The toast
        // appears only while the activity is resumed, but the report goes out either way.
        if (errorState > 0 && callType != 0) {
            if (!success)
                ReportManager.getInstance().reportLiveChat(ReportManager.getInstance().getOperId(), 0, errorState, msg);


            if (isOnResume()) {
                FunApplication.getInstance().postToast(popMsg);
            }
        }

        resetCall();
    }

    /**
     * Builds the session from intent extras; the user id falls back to the account's access token
     * when the extra is empty.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String mac_resolution = intent.getStringExtra("call_tv_resolution");

        String sessionId = intent.getStringExtra("call_session_id");
        callType = intent.getIntExtra("call_type", 0);
        callMac = intent.getStringExtra("call_mac");
        tvId = intent.getStringExtra("call_tv_id");


        session = new VideoCallSession();
        session.setPhone(intent.getStringExtra("call_phone"));
        session.setMac(callMac);
        session.setTvId(tvId);
        String uid = intent.getStringExtra("call_user_id");
        session.setUserId(TextUtils.isEmpty(uid)?AccountManager.getInstance().getAccessToken():uid);


        TvInfoEntity tvInfoEntity = AccountManager.getInstance().findTvByMac(session.getMac());
        // TVs whose chip type is in VideoCallManager's includedChipPrefixes get the phone's real
        // screen size and the TV resolution from the intent, which defaults to 1920*1080. All
        // other TVs use fixed 600*800 and 800*600 and keep the low-resolution flag.
        if (tvInfoEntity != null && VideoCallManager.getInstance().includedChipPrefixes.contains(tvInfoEntity.getChipType())) {
            useLowResolution = false;
            session.setPhoneResolution(UiUtils.getScreenSizeText(this));

            if (TextUtils.isEmpty(mac_resolution)) mac_resolution = "1920*1080";
            session.setResolution(mac_resolution);
        } else {
            useLowResolution = true;
            session.setPhoneResolution("600*800");
            session.setResolution("800*600");
        }


        // Dialing generates a fresh session id and answering reuses the one from the intent; any
        // other type, including the default 0, finishes before permissions are checked.
        if (2 == callType) {
            session.setSessionId(VideoCallManager.generateSessionId());
            VideoCallManager.getInstance().setSessionId(session.getSessionId());
        } else if (3 == callType) {
            session.setSessionId(sessionId);
            VideoCallManager.getInstance().setSessionId(session.getSessionId());
        } else {
            finish();
            return;
        }

        // If a permission is missing, startCallByType runs later from the permission callbacks
        // instead.
        if (checkPermissions()) {
            startCallByType();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags keep the screen on and let the call screen show over the lock screen and
        // wake the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resetCall returns at once if a handler already ended the call, so the usual finish path
        // is not repeated here.
        resetCall();
    }

    private void resetCall() {
        // callType 0 means the call is already reset, which turns every later call into a no-op.
        if (callType == 0) return;
        stopAlerts();

        session = null;
        callType = 0;
        // After an accepted call, VideoCallManager keeps state 4 and the session id for the talk
        // phase; otherwise both are cleared.
        if (!callAccepted) {
            setCallState(0);
            VideoCallManager.getInstance().setSessionId("");
        }

        // onDestroy reaches here while the activity is already finishing, so finish is not called
        // a second time.
        if (!isFinishing()) {
            this.finish();
        }
    }

    /**
     * Does nothing for any callType other than 2 or 3, so a permission granted after the call was
     * reset starts nothing.
     */
    private void startCallByType() {
        if (2 == callType) {
            startDialing();
        } else if (3 == callType) {
            startAccepting();
        }
    }

    private void playDialSound() {
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared, leaving the
            // call silent; otherwise the tone loops until stopAlerts.
            player = MediaPlayer.create(this, R.raw.dial_sound);
            if (player != null) {
                player.setLooping(true);
                player.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放通话铃声
    private void playAcceptRingtone() {
        try {
            // With the ring stream volume at 0, the phone vibrates with vibratePattern instead of
            // playing the default ringtone.
            int volume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
            if (volume > 0) {
                Uri sound_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                // Create a MediaPlayer for the ringing sound
                player = new MediaPlayer();
                player.setDataSource(this, sound_uri);
                player.setAudioStreamType(AudioManager.STREAM_RING);
                player.setLooping(true);
                player.prepare();
                player.start();
            } else {
                vibrator = UiUtils.vibratePattern(vibratePattern, 0);
            }
        } catch (Exception e) {
            // A player that failed in setDataSource or prepare is released here, so stopAlerts
            // never touches a half-prepared player.
            e.printStackTrace();
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    private long[] vibratePattern = new long[]{200, 1500};

    private void setCallState(int videoCallState) {
        VideoCallManager.getInstance().setState(videoCallState);
    }

    /**
     * Tone and vibration are stopped in separate try blocks so a failure in one still stops the
     * other; the fields are cleared afterwards, so a second call does nothing.
     */
    private void stopAlerts() {
        try {
            if (player != null) {
                player.stop();
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (vibrator != null) vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = null;
        vibrator = null;
    }

    /**
     * Hides the current fragment, then adds the new one on first use or shows it again later;
     * asking for the fragment already shown does nothing. commitAllowingStateLoss lets the switch
     * happen even after the activity state has been saved.
     */
    private void showFragment(int fragmentID, Bundle argument) {
        BaseFragment fragment = obtainFragment(fragmentID, argument);
        if (fragment == null || currentFragment == fragment) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null) fragmentTransaction.hide(currentFragment);
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.videocall_control, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }

        currentFragment = fragment;

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Unlike startDialing, nothing is sent to the server here. The TV's call is answered only by
     * acceptCall or refused by rejectCall, and the caller MAC reaches the fragment under
     * callerKey.
     */
    private void startAccepting() {
        playAcceptRingtone();
        setCallState(3);
        Bundle argument = new Bundle();
        argument.putString(VideoCallAcceptFragment.callerKey, callMac);
        showFragment(3, argument);
    }

    /**
     * Only sends the acceptance; the screen, alerts and state stay as they are until one of the
     * message handlers reacts.
     */
    public void acceptCall() {
        // 同意接听
        AppSettings.getInstance().sendVideoCallAnswer(true, session);
    }

    /**
     * Serves the hang-up button on both sides: incoming calls are refused and reported with state
     * 6, outgoing ones are cancelled through hangUpFromPhone, and either way the call is reset.
     */
    public void rejectCall() {
        if (callType == 3) {
            // 挂断接听
            AppSettings.getInstance().sendVideoCallAnswer(false, session);
            ReportManager.getInstance().reportLiveChat(ReportManager.getInstance().getOperId(), 0, 6, getString(R.string.vc_phone_reject_to_answer));
        } else if (callType == 2) {
            hangUpFromPhone();
        }

        resetCall();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they do not change the volume on this screen. Back is
        // consumed too, so the call ends only through the buttons or a server event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_BACK: {
                // 打电话过程中按返回键拦截
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The dialog text names the denied permission and stays empty for any other request code.
        // The same request code is given to the settings dialog, so onActivityResult can tell
        // which permission the user went to settings for.
        String permissionName = "";
        if (requestCode == reqPermissionCamera) {
            permissionName = getString(R.string.vc_camera_permission);
        } else if (requestCode == reqPermissionAudio) {
            permissionName = getString(R.string.vc_audio_permission);
        }
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setTitle(getString(R.string.video_tip));
        builder.setRationale(permissionName);
        builder.setRequestCode(requestCode);
        builder.setPositiveButton(getString(R.string.setting));
        builder.setNegativeButton(getString(R.string.cancel));

        builder.build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // After the camera is granted, checkPermissions runs again and may request the microphone.
        // A granted microphone starts the call directly, because the camera was always asked for
        // first.
        if (requestCode == reqPermissionCamera) {
            if (checkPermissions()) {
                startCallByType();
            }
        } else if (requestCode == reqPermissionAudio) {
            startCallByType();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the settings screen opened by onPermissionsDenied. If the
        // permission is now held the call proceeds; otherwise checkPermissions asks again, which
        // can bring the denial dialog back.
        if (requestCode == reqPermissionCamera) {

            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                //权限已经授权成功
                if (checkPermissions()) {
                    startCallByType();
                }
            } else {
                checkPermissions();
            }

        } else if (requestCode == reqPermissionAudio) {
            // 摄像头权限已经允许
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                startCallByType();
            } else {
                checkPermissions();
            }
        }
    }


    /**========================================================消息回调处理===========================================================**/

    @Override
    protected void handleMessageSuccess(SerializableErrorResponse serializableErrorResponse) {
        if (serializableErrorResponse == null) return;
        BaseMessage baseMessage = serializableErrorResponse.message;
        if (baseMessage instanceof StartVideoCallResponse) {
            StartVideoCallResponse response = (StartVideoCallResponse) baseMessage;
            // An agreement ends this screen: the session data and the TV's URL, room id and
            // resolution are packed into a bundle for VideoCallManager, and only then is resetCall
            // run.
            if (response.isAgree()) {
                // An agreement that arrives after the call has been reset is ignored.
                if (callType == 0) return;
                ReportManager.getInstance().startTiming(1022);
                setCallState(4);
                VideoCallManager.getInstance().saveCallRecord(response.getMac(), response.getTvId(), CallsRecord.CallType.NORMAL);
                // Set before resetCall so that resetCall leaves state 4 and the session id in
                // place.
                callAccepted = true;
                callType = 4;
                //接听成功启动视频通话
                Bundle argument = new Bundle();
                argument.putInt("call_type", 4);

                // The session has to be read here, because resetCall sets it to null a few lines
                // later.
                argument.putString("call_phone", session.getPhone());
                argument.putString("call_session_id", session.getSessionId());
                argument.putString("call_mac", session.getMac());
                argument.putString("call_url", response.getUrl());
                argument.putString("call_tv_resolution", response.getMac_resolution());
                argument.putString("call_tv_id", session.getTvId());
                argument.putString("call_user_id", session.getUserId());
                argument.putString("call_room_id", response.getRoomId());
                argument.putBoolean("call_agree", true);
                argument.putBoolean("call_if_use_low_resolution", useLowResolution);

                VideoCallManager.getInstance().sendTalkDataWhenBound(argument);

                resetCall();
            } else {
                // A refusal takes the code 209 path in showCallError.
                showCallError(209);
            }
        } else if (baseMessage instanceof NotifyIfOnlineResponse) {
            // TV不在线
            showCallError(208);
        } else if (baseMessage instanceof CancelVideoCallResponse) {
            // A TV cancellation is ignored once the call has been reset. Otherwise it is toasted,
            // reported with state 4 when dialing or 7 when ringing, and the call ends.
            if (callType != 0) {
                String popString = getString(R.string.vc_tv_cancel_call_with_try_again);
                String msg = "";
                int errorState = -1;
                if (callType == 2) {
                    msg = getString(R.string.vc_call_rejected);
                    errorState = 4;
                } else if (callType == 3) {
                    msg = getString(R.string.vc_tv_click_stop_call);
                    errorState = 7;
                }
                FunApplication.getInstance().postToast(popString);
                ReportManager.getInstance().reportLiveChat(ReportManager.getInstance().getOperId(), 0, errorState, msg);
                resetCall();
            }
        } else if (baseMessage instanceof VideoCallFailedResponse) {
            // Only failure code 300 while dialing ends the call here; other codes, and any failure
            // while ringing, leave the call running.
            if (callType == 2 && ((VideoCallFailedResponse) baseMessage).getCode() == 300) {
                FunApplication.getInstance().postToastResource(R.string.toast_tv_is_calling_with_try_again);
                ReportManager.getInstance().reportLiveChat(ReportManager.getInstance().getOperId(), 0, 7, getString(R.string.toast_tv_is_calling));
                resetCall();
            }
        }
    }

    @Override
    protected void handleFailedEvent(ErrorResponse errorResponse) {
        // Failure events carry the codes that showCallError maps, such as 201 or 205 for a lost
        // server connection.
        showCallError(errorResponse.errorCode);
    }

    @Override
    protected void handleMultiLoginEvent(TextMessage textMessage) {
        // A multi-login event ends the call silently, with no report or toast.
        resetCall();
    }

    @Override
    protected void handleTimeOutEvent(ResponseMessage responseMessage) {
        super.handleTimeOutEvent(responseMessage);
        if (callType == 2 || callType == 3) {
            // While dialing, the timeout's own error code goes to showCallError. A timeout while
            // ringing becomes 210, so the incoming call is refused before the screen closes; after
            // a reset nothing happens.
            int type = callType == 2 ? responseMessage.errorCode : 210;
            showCallError(type);
        }
    }

}
