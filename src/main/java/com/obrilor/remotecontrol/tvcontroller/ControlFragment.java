/*
 * Turns the remote-control screen's gestures, buttons, hardware volume keys and voice input into
 * commands for the connected TV. Each key or action code goes through sendMessage onto a
 * background HandlerThread, whose MessageHandler wraps it in an OperCmd and hands it to
 * MessageSender, so sending stays off the UI thread. initData, run from onCreateView, sets up that
 * thread, the brand flags, the voice recognizer and the child fragment for the saved mode, and
 * onDestroyView tears the same things down. The controller mode cycles through three values, each
 * shown as a different child fragment, and is saved in AppPrefs and reported when it changes.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.connect.MessageSender;
import com.obrilor.remotecontrol.connect.ScreenShotManager;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.protocol.CommandCode;
import com.obrilor.remotecontrol.protocol.OperCmd;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.voice.VoiceRecognizer;
import com.obrilor.remotecontrol.voice.VoiceStatus;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ControlFragment extends BaseFragment implements KeyDownListener, EasyPermissions.PermissionCallbacks,
        ControlActionListener, VoiceRecognizer.VoiceRecognizerListener {

    /**
     * Request codes that onPermissionsGranted and onPermissionsDenied use to tell the audio
     * request from the phone-state request.
     */
    private static final int REQUEST_AUDIO_PERMISSION = 123;
    private static final int REQUEST_PHONE_PERMISSION = 124;

    /**
     * Child fragment ids; getFragmentTag and createFragment switch on these, and
     * showFragmentByMode picks one of them from the current mode.
     */
    public static final int FRAGMENT_LOADING = 0;
    public static final int FRAGMENT_TOUCH = 1;
    public static final int FRAGMENT_KEYBOARD = 2;
    public static final int FRAGMENT_NEW_KEYBOARD = 3;

    /**
     * showFragment treats any id below this as a request to show whatever the current mode calls
     * for.
     */
    public static final int FRAGMENT_NONE = 0;

    /**
     * These values match android.view.KeyEvent's KEYCODE_DPAD_CENTER, LEFT, RIGHT, UP and DOWN
     * codes.
     */
    public static final int KEY_CENTER = 23;
    public static final int KEY_LEFT = 21;
    public static final int KEY_RIGHT = 22;
    public static final int KEY_UP = 19;
    public static final int KEY_DOWN = 20;


    /**
     * These match KeyEvent's volume, home, menu and back key codes.
     */
    public static final int KEY_VOLUME_DOWN = 25;
    public static final int KEY_VOLUME_UP = 24;
    public static final int KEY_HOME = 3;
    public static final int KEY_MENU = 82;
    public static final int KEY_BACK = 4;

    /**
     * Non-key action codes, sent through the same OperCmd path as the key codes.
     */
    public static final int MSG_SWITCH_SOURCE = 0xff;
    public static final int MSG_SETTINGS = 0x107;

    public static final int MSG_NO_SIGNAL = 0x104;
    private static final String TAG = ControlFragment.class.getSimpleName();

    /**
     * Runs on the dispatch thread's looper, so commands are sent one at a time in posting order,
     * off the UI thread; arg1 carries the command code and arg2 its extra code.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            dispatchKey(msg.arg1, msg.arg2);
        }
    }

    @BindView(R.id.control_layout)
    RelativeLayout mLayout;

    private ControlActivity controlActivity;
    private VoiceRecognizer voiceController;
    /**
     * Created in initData and null before it, so sendMessage must not run before onCreateView.
     */
    private MessageHandler messageHandler = null;

    /**
     * Controller mode; cycleMode keeps it in the range 0 to 2 and saves it in AppPrefs.
     */
    private int inputMode = FRAGMENT_LOADING;
    private Fragment currentFragment = null;

    private FragmentManager fragmentManager;
    private VoiceRecorderLayout voiceRecorderLayout;
    private Unbinder unbinder;

    /**
     * Set in initData from the connected device's brand; they only add a toast, because the
     * command is sent either way.
     */
    private boolean noSignalUnsupported, switchUnsupported;
    private String[] noSignalBrands = {"cvte", "toptech", "cultraview"};
    /**
     * Matched with String.contains, which is case-sensitive; "cvte_" needs the underscore, so a
     * brand of plain "cvte" sets only noSignalUnsupported.
     */
    private String[] switchBrands = {"cvte_", "toptech", "cultraview"};
    /**
     * Queues the command on the dispatch thread instead of sending it inline; obtainMessage reuses
     * a pooled Message.
     */
    private void sendMessage(int msg, int arg2) {
        Message message = messageHandler.obtainMessage();
        message.arg1 = msg;
        message.arg2 = arg2;
        message.sendToTarget();
    }

    /**
     * Reuses a fragment the FragmentManager already holds under its tag and creates one only
     * otherwise; returns null for an unknown id.
     */
    private Fragment getFragment(int fragmentId) {
        String fragmentTag = getFragmentTag(fragmentId);
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = createFragment(fragmentId);
            if (fragment == null) {
                return null;
            }
        }
        return fragment;
    }

    /**
     * Tags are the simple class names, and an unknown id yields an empty tag.
     */
    private String getFragmentTag(int fragmentId) {
        String tag = "";
        switch (fragmentId) {
            case FRAGMENT_LOADING:
                tag = ControlLoadingFragment.class.getSimpleName();
                break;
            case FRAGMENT_TOUCH:
                tag = ControlTouchFragment.class.getSimpleName();
                break;
            case FRAGMENT_KEYBOARD:
                tag = ControlKeyboardFragment.class.getSimpleName();
                break;
            case FRAGMENT_NEW_KEYBOARD:
                tag = ControlNewKeyboardFragment.class.getSimpleName();
                break;
        }
        return tag;
    }

    /**
     * The touch and keyboard fragments receive this fragment, so their gestures can reach the
     * callbacks below; the loading fragment gets no listener.
     */
    private Fragment createFragment(int fragmentId) {
        Fragment fragment = null;
        switch (fragmentId) {
            case FRAGMENT_LOADING:
                fragment = ControlLoadingFragment.newInstance();
                break;
            case FRAGMENT_TOUCH:
                fragment = ControlTouchFragment.newInstance( this);
                break;
            case FRAGMENT_KEYBOARD:
                fragment = ControlKeyboardFragment.newInstance(this);
                break;
            case FRAGMENT_NEW_KEYBOARD:
                fragment = ControlNewKeyboardFragment.newInstance(this);
                break;
            default:
                break;
        }
        return fragment;
    }

    private void initData() {
        // Registers for hardware key events only when an activity is attached; the cast assumes
        // that activity is a ControlActivity.
        controlActivity = (ControlActivity) getActivity();
        if (controlActivity != null) {
            controlActivity.addKeyListener(this);
        }
        // Each new view gets a new dispatch thread, and onDestroyView quits its looper.
        HandlerThread dispatchThread = new HandlerThread("SendMsgHandler");
        dispatchThread.start();
        messageHandler = new MessageHandler(dispatchThread.getLooper());

        // Both brand flags stay false when no device is connected or its brand is empty.
        BasicInfo basicInfo = ConnectManager.getInstance().getConnectedDevice();
        if (basicInfo != null && !TextUtils.isEmpty(basicInfo.brand)) {
            for (String brand : noSignalBrands) {
                if (basicInfo.brand.contains(brand)) {
                    noSignalUnsupported = true;
                    break;
                }
            }
            for (String brand : switchBrands) {
                if (basicInfo.brand.contains(brand)) {
                    switchUnsupported = true;
                    break;
                }
            }
        }

        fragmentManager = getFragmentManager();
        voiceController = new VoiceRecognizer(getActivity(), VoiceRecognizer.MODE_LISTENER);
        voiceController.setRecognizerListener(this);

        // Restores the saved mode and shows its fragment, so the screen reopens in the mode the
        // user left it in.
        inputMode = AppPrefs.getControllerMode();
        showFragmentByMode(inputMode);
    }

    public static ControlFragment newInstance() {
        return new ControlFragment();
    }

    // 上报当前的控制模式
    private void syncInputMode() {
        // Maps mode 0, 1, 2 to event types 1, 2, 3, and any other value reports 0; cycleMode calls
        // this before changing the mode, so it reports the mode being left.
        int eventType = 0;
        if (inputMode == FRAGMENT_LOADING) {
            eventType = 1;
        } else if (FRAGMENT_TOUCH == inputMode) {
            eventType = 2;
        } else if (FRAGMENT_KEYBOARD == inputMode) {
            eventType = 3;
        }
        ReportManager.getInstance().reportTelecontrol(eventType);
    }

    /**
     * 检查权限和电话状态
     */
    private boolean checkPermissions() {
        // Asks for one permission at a time, audio first, and returns false whenever a request is
        // shown, so the caller starts nothing until a later press.
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.common_permission_audio_title),
                    REQUEST_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO);
            return false;
        } else if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.common_permission_phone_info),
                    REQUEST_PHONE_PERMISSION, Manifest.permission.READ_PHONE_STATE);
            return false;
        }

        return true;
    }

    private void dispatchKey(int msg, int event) {
        // Code 0 means no mapped key (see onKeyDown), so it is dropped instead of sent.
        if (msg == 0)
            return;

        OperCmd cmd = new OperCmd();
        cmd.cmd = msg;
        cmd.extraCode = event;

        MessageSender.getInstance().sendStruct(CommandCode.ID_OPERCODE, cmd, 1);
    }
    /**
     * Shows the fragment one id above the mode: mode 0 shows the touch fragment, 1 the keyboard
     * and 2 the new keyboard; any other mode changes nothing.
     */
    private void showFragmentByMode(int mode) {
        if (mode == FRAGMENT_LOADING) {
            showFragment(FRAGMENT_TOUCH);
        } else if (mode == FRAGMENT_TOUCH) {
            showFragment(FRAGMENT_KEYBOARD);
        } else if (mode == FRAGMENT_KEYBOARD) {
            showFragment(FRAGMENT_NEW_KEYBOARD);
        }
    }

    /**
     * Plain key events always carry extra code 0.
     */
    private void sendEvent(int key) {
        sendMessage(key, 0);
    }

    @Override
    public void onVoiceReleased() {
        if (voiceController != null) {
            voiceController.pause();
        }
    }

    public int getMode() {
        return inputMode;
    }

    /**
     * Example: from mode 2, (2 + 1) % 3 gives 0, which is saved and shows the touch fragment.
     * syncInputMode runs first so it still sees the old mode.
     */
    public void cycleMode() {
        syncInputMode();
        inputMode = (inputMode + 1) % 3;
        AppPrefs.saveControllerMode(inputMode);
        showFragmentByMode(inputMode);
    }

    @Override
    public void onEnter() {
        sendEvent(KEY_CENTER);
    }

    public void showFragment(int fragmentId) {
        // Negative ids fall back to the current mode's fragment.
        if (fragmentId < FRAGMENT_NONE) {
            showFragmentByMode(inputMode);
        } else {
            Fragment fragment = getFragment(fragmentId);
            // No transaction runs when the requested fragment is already current or could not be
            // created.
            if (fragment != null && currentFragment != fragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The previous fragment is hidden rather than removed, so its state survives a
                // switch back.
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }

                if (!fragment.isAdded()) {
                    transaction.add(R.id.control_frame_layout, fragment, getFragmentTag(fragmentId));
                } else {
                    transaction.show(fragment);
                }

                currentFragment = fragment;
                // commitAllowingStateLoss lets the switch go through even after the activity's
                // state has been saved, at the cost of losing the change if that state is
                // restored.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onVoicePressed() {
        // 检查录音和电话状态权限
        if (checkPermissions() && mLayout != null && voiceController != null && voiceRecorderLayout == null) {
            voiceRecorderLayout = new VoiceRecorderLayout(getActivity());
            RelativeLayout.LayoutParams voiceParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // Fills the layout but leaves 96 dp free at the bottom, converted to pixels for the
            // device's density.
            voiceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            voiceParams.bottomMargin = ImageUtils.dipToPx(getActivity(), 96.0F);

            // Mode 2, which shows the new keyboard fragment, gets the keyboard background; every
            // other mode gets white.
            if (inputMode == FRAGMENT_KEYBOARD) {
                voiceRecorderLayout.setBackgroundResource(R.color.control_keyboard_bg_color);
            } else {
                voiceRecorderLayout.setBackgroundResource(R.color.white);
            }
            voiceRecorderLayout.setLabelText(UiUtils.getStringRes(R.string.voice_init));
            mLayout.addView(voiceRecorderLayout, voiceParams);
            voiceController.start();
        }

        // The click is reported even when no recording starts.
        ReportManager.getInstance().reportAppClick(3, 6, 3, "", 1, "");
    }

    @Override
    public void onSignalClicked() {
        // The command goes out even on brands flagged as unsupported; those users only see an
        // extra toast.
        sendEvent(MSG_NO_SIGNAL);
        if (noSignalUnsupported) {
            FunApplication.getInstance().postToastResource(R.string.toast_no_singal_function_in_brand_tv);
        }
        ReportManager.getInstance().reportAppClick(3, 2, 3, "", 1, "");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After audio is granted, the phone-state request follows if that permission is still
        // missing; a phone-state grant needs no follow-up.
        if (REQUEST_AUDIO_PERMISSION == requestCode) {
            if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.common_permission_phone_info),
                        REQUEST_PHONE_PERMISSION, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    @Override
    public void onTransResult(int type) {
        // Recognizer callbacks can arrive after the overlay is dismissed, so this and the other
        // voice callbacks check for null first.
        if (voiceRecorderLayout != null) {
            voiceRecorderLayout.showTransResult(type);
        }
    }

    @Override
    public void onBackClicked() {
        sendEvent(KEY_BACK);
    }

    @Override
    public void onStatusChanged(VoiceStatus status, boolean needPress) {
        if (voiceRecorderLayout != null) {
            voiceRecorderLayout.setStatus(status, needPress);
        }
    }

    @Override
    public void onSwipeLeft() {
        sendEvent(KEY_LEFT);
    }

    @Override
    public void onSwipeRight() {
        sendEvent(KEY_RIGHT);
    }

    @Override
    public void onTap() {
        sendEvent(KEY_CENTER);
    }

    @Override
    public void onSwipeUp() {
        sendEvent(KEY_UP);
    }

    @Override
    public void onVolumeChanged(int volume) {
        if (voiceRecorderLayout != null) {
            voiceRecorderLayout.setVolumeLevel(volume);
        }
    }

    @Override
    public void onSwipeDown() {
        sendEvent(KEY_DOWN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; onCreateView still runs again, and
        // initData rebuilds the thread and recognizer each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        // Binds mLayout; onDestroyView releases this unbinder.
        unbinder = ButterKnife.bind(this, view);
        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 释放语音资源
        if (voiceController != null) {
            // The listener is detached before release so that no recognizer callback reaches the
            // view being torn down.
            voiceController.setRecognizerListener(null);
            voiceController.release();
            voiceController = null;
        }
        // Dropping the overlay reference lets the next onVoicePressed create a fresh one.
        voiceRecorderLayout = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (controlActivity != null) {
            controlActivity.removeKeyListener(this);
        }

        // Pending commands are dropped before the dispatch thread stops; the next initData makes a
        // new one.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.getLooper().quit();

        // Reports the mode the screen closed in.
        syncInputMode();
    }

    @Override
    public void onDismiss() {
        // Clearing the field after removal lets the next onVoicePressed add a new overlay.
        if (mLayout != null) {
            mLayout.removeView(voiceRecorderLayout);
            voiceRecorderLayout = null;
        }
    }


    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only the two volume keys map to commands; any other key stays 0, and dispatchKey
        // discards it.
        int key = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                key = KEY_VOLUME_UP;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                key = KEY_VOLUME_DOWN;
                break;
        }

        sendEvent(key);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onShow() {
        if (voiceRecorderLayout != null) {
            voiceRecorderLayout.setLabelText(UiUtils.getStringRes(R.string.voice_prepare));
        }
    }

    @Override
    public void onOptimizeClicked() {
        sendEvent(MSG_SETTINGS);
        ReportManager.getInstance().reportAppClick(3, 3, 3, "",
                1, "");
    }

    @Override
    public void onText(String text) {
        if (voiceRecorderLayout != null) {
            voiceRecorderLayout.setLabelText(text);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        String message = "";
        // The rationale text follows the request code, and an unknown code leaves it empty.
        if (REQUEST_AUDIO_PERMISSION == requestCode) {
            message = getString(R.string.common_permission_audio_title);
        } else if (REQUEST_PHONE_PERMISSION == requestCode) {
            message = getString(R.string.common_permission_phone_info);
        }

        // The settings dialog appears only after a permanent denial; an ordinary denial does
        // nothing here, and the next voice press asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(message)
                    .setTitle(getString(R.string.help))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .build().show();
        }
    }

    @Override
    public void onMenuClicked() {
        sendEvent(KEY_MENU);
        ReportManager.getInstance().reportAppClick(3, 5, 3, "", 1, "");
    }

    @Override
    public void onSwitchClicked() {
        // Source switching is sent with extra code 1, while key events use 0.
        sendMessage(MSG_SWITCH_SOURCE, 1);

        if (switchUnsupported) {
            FunApplication.getInstance().postToastResource(R.string.toast_no_switch_function_in_brand_tv);
        }
        ReportManager.getInstance().reportAppClick(3, 1, 3, "", 1, "");
    }

    @Override
    public void onHomeClicked() {
        sendEvent(KEY_HOME);
        ReportManager.getInstance().reportAppClick(3, 7, 3, "", 1, "");
    }

    @Override
    public void onScreenshotClicked() {
        // Screenshots go through ScreenShotManager, not through the command queue.
        ScreenShotManager.getInstance().startScreenShot();
        ReportManager.getInstance().reportAppClick(3, 4, 3, "", 1, "");
    }

    @Override
    public void onExtraAction() {
        // Sends the same command as onSwitchClicked, without the toast or the report.
        sendMessage(MSG_SWITCH_SOURCE, 1);
    }

    @Override
    public void onDoubleTap() {
        // A double tap acts as Back, while a single tap sends center.
        sendEvent(KEY_BACK);
    }
}
