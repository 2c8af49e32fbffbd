/*
 * Turns touches, button taps and hardware volume keys on a remote-control screen into key commands
 * for RemoteCommandSender. Swipes inside the gesture area are sorted on finger-up by the larger of
 * horizontal and vertical travel; single taps become a centre press, double taps become back, and
 * long presses hand the touch to ControlDialogManager. Each key event goes through addEventMsg,
 * which posts an event code to a handler on its own HandlerThread, where sendEventMsg maps it to a
 * key code and sends it. switchView toggles between the loading and control layouts and creates or
 * releases the dialog manager, so long-touch and voice only work while the control view is shown.
 */
package com.obrilor.remotecontrol.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.ControlActivity;
import com.obrilor.remotecontrol.listener.FragmentTouchListener;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.manager.RemoteCommandSender;
import com.obrilor.remotecontrol.manager.ScreenshotManager;
import com.obrilor.remotecontrol.command.RemoteCommand;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.view.ControlGestureLayout;
import com.obrilor.remotecontrol.view.ControlDialogManager;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ControlFragment extends BaseFragment
        implements View.OnClickListener, FragmentTouchListener, EasyPermissions.PermissionCallbacks {
    /**
     * View indexes accepted by switchView; the activity's getViewIdx result is passed in as one of
     * these.
     */
    public static final int CONTROL_VIEW_INDEX = 0;
    public static final int LOADING_VIEW_INDEX = 2;
    private static final String TAG = ControlFragment.class.getSimpleName();
    private static final int RC_RECORD_AUDIO_PERM = 123;
    private static final int RC_READ_PHONE_STATE = 124;
    @Bind(R.id.switch_btn)
    Button switchBtn;
    @Bind(R.id.signal_btn)
    Button signalBtn;
    @Bind(R.id.optimize_btn)
    Button optimizeBtn;
    @Bind(R.id.voice_btn)
    Button voiceBtn;
    @Bind(R.id.control_content)
    ControlGestureLayout mOpeArea;
    @Bind(R.id.home_btn)
    Button homeBtn;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.menu_btn)
    Button menuBtn;
    @Bind(R.id.layout_loading)
    View mLoadingView;
    @Bind(R.id.fragment_controller)
    View mControllerView;
    @Bind(R.id.screenshot_btn)
    Button mScreenshotBtn;
    /**
     * Host activity, kept so the fragment can register and unregister itself as its touch listener
     * and read the current view index.
     */
    private ControlActivity main;
    private ControlDialogManager mDialogManager;
    private float mBeginX;
    private float mBeginY;
    private float mEndX;
    private float mEndY;
    /**
     * Screen-coordinate rectangle, built once in getMoveRect from the gesture area's position;
     * null until then and cleared again in onDestroyView.
     */
    private Rect mMoveArea;
    /**
     * Event codes travel as Message.arg1 to the send thread; EVENT_NONE, and any code sendEventMsg
     * has no key for, sends nothing.
     */
    private final int EVENT_NONE = 0;
    private final int EVENT_MOVE_ENTER = 1;    // 回车事件
    private final int EVENT_MOVE_LEFT = 2;    // 向左
    private final int EVENT_MOVE_RIGHT = 3;    // 向右
    private final int EVENT_MOVE_UP = 4;    // 向上
    private final int EVENT_MOVE_DOWN = 5;    // 向下
    private final int EVENT_MOVE_MULTIDIRECTION = 6;    // 多方向
    private final int EVENT_VOLUME_DOWN = 7;    // 音量-
    private final int EVENT_VOLUME_UP = 8;    // 音量+
    private final int EVENT_HOME = 9;    // HOME
    private final int EVENT_MENU = 10;    // MENU键
    private final int EVENT_BACK = 11;    // 返回键
    private final int EVENT_SWITCH = 12;    // 信源切换,信号选择
    private final int EVENT_OPTIMIZE = 13;    //优化
    private final int EVENT_SIGNAL = 14;    // 信号选择
    private final int DIRECTION_HORIZONTAL = 1;
    private final int DIRECTION_VERTICAL = 2;
    /**
     * Minimum travel in pixels, on either axis, before a finger-up counts as a swipe rather than
     * nothing.
     */
    private final float MOVE_SPACE = 30.0f;
    /**
     * Raw key codes sent unchanged for the optimize, switch and signal buttons.
     */
    private final int KEYCODE_OPTIMIZE = 263;
    private final int KEYCODE_SWITCH = 255;
    private final int KEYCODE_SIGNAL = 260;
    /**
     * Created in initViews; addEventMsg needs it to be non-null, so no event may be posted before
     * the view is created.
     */
    private SendMsgHandler mSendMsgHandler = null;
    /**
     * Set on each DOWN when the touch starts outside the move rect; while true, MOVE, UP and long
     * press are all ignored for that touch.
     */
    private boolean mIsOutSide = false;
    /**
     * Set on the second tap's DOWN by onDoubleTap, so the UP that follows is skipped in onTouchEnd
     * instead of also sending a swipe or nothing.
     */
    private boolean mIsDoubleClick = false;
    private GestureDetector mGestureDetector = null;
    /**
     * 手势监听事件
     */
    private View.OnTouchListener newTouchListener = new View.OnTouchListener() {

        // The fragment's own tracking runs before the gesture detector, so the DOWN position and
        // outside flag are already set when the detector's callbacks fire.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ControlFragment.this.onTouchEvent(event);
            return mGestureDetector.onTouchEvent(event);
        }
    };
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Sends back immediately; the flag stops the matching finger-up from being handled as a
        // swipe as well.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TEST", "onDoubleTap");
            addEventMsg(EVENT_BACK);
            mIsDoubleClick = true;
            return super.onDoubleTap(e);
        }

        // Fires only once the double-tap timeout passes without a second tap, so a double tap
        // never also sends a centre press; the point is drawn as touch feedback first.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("TEST", "onSingleTapConfirmed");
            if (mOpeArea != null) {
                mOpeArea.addPoint(e.getX(), e.getY());
            }
            addEventMsg(EVENT_MOVE_ENTER);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Inside the move rect, starts a long-touch session. Later MOVE events go to
            // moveLongTouch, and the UP ends the session in onLongTouchEnd.
            if (!mIsOutSide) {
                onLongTouchBegin();
            }
            super.onLongPress(e);
        }

    };

    public ControlFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ControlFragment.
     */
    public static ControlFragment newInstance() {
        ControlFragment fragment = new ControlFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as the dialog manager
        // survive while the views are rebuilt through onDestroyView and onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        ButterKnife.bind(this, view);
        // Starts on the loading layout; the views are bound but initViews has not yet run, and a
        // dialog manager, if one was kept by the retained instance, is released here.
        switchView(LOADING_VIEW_INDEX);
        initViews();
        return view;
    }

    /**
     * Needs the views to be bound already, since it dereferences them without null checks; it also
     * starts a new send thread for each created view.
     */
    public void initViews() {

        main = (ControlActivity) getActivity();

        if (main != null) {
            main.registerFragmentTouchListener(this);
        }
        mGestureDetector = new GestureDetector(getActivity(), mSimpleOnGestureListener);
        mOpeArea.setOnTouchListener(newTouchListener);
        mOpeArea.setBgText(R.string.control_tips);
        mOpeArea.setAnimImage(R.drawable.control_anim_arrow);

        switchBtn.setOnClickListener(this);
        optimizeBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        signalBtn.setOnClickListener(this);
        mScreenshotBtn.setOnClickListener(this);
        ScreenshotManager.getInstance().setScreenshotView(mScreenshotBtn);

        // handler on a background thread that sends the key events
        HandlerThread thread = new HandlerThread("SendMsgHandler");
        thread.start();

        // getLooper waits until the new thread has prepared its looper, so the handler can be
        // built right after start.
        mSendMsgHandler = new SendMsgHandler(thread.getLooper());
    }

    @Override
    public void onClick(View v) {

        // Only switch and optimize are debounced: when ClickUtils.isFastClick(1000) returns true
        // the tap is dropped before any event is posted or counted.
        if (v.getId() == R.id.switch_btn || v.getId() == R.id.optimize_btn) {
            if (ClickUtils.isFastClick(1 * 1000l)) {
                return;
            }
        }

        // Left at 0 (EVENT_NONE) for unknown ids, in which case addEventMsg still counts a click
        // but nothing is sent.
        int mEventModel = 0;
        switch (v.getId()) {
            case R.id.switch_btn:
                mEventModel = EVENT_SWITCH;
                break;
            case R.id.signal_btn:
                mEventModel = EVENT_SIGNAL;
                break;
            case R.id.optimize_btn:
                mEventModel = EVENT_OPTIMIZE;
                break;
            // Screenshot and voice return early, so they neither send a key nor count a key click.
            case R.id.screenshot_btn:
                ScreenshotManager.getInstance().takeScreenshot();
                return;
            case R.id.voice_btn:
                requestRecordAudioPermission();
                return;
            case R.id.home_btn:
                mEventModel = EVENT_HOME;
                break;
            case R.id.back_btn:
                mEventModel = EVENT_BACK;
                break;
            case R.id.menu_btn:
                mEventModel = EVENT_MENU;
                break;
            default:
                break;
        }

        addEventMsg(mEventModel);
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent ev) {

        // Only the two volume keys map to an event; any other key code posts EVENT_NONE, which
        // sends nothing but is still counted.
        int mEventModel = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mEventModel = EVENT_VOLUME_DOWN;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                mEventModel = EVENT_VOLUME_UP;
                break;
            default:
                break;
        }

        addEventMsg(mEventModel);
    }

    /**
     * Uses raw screen coordinates so they can be compared with the move rect, which is built from
     * getLocationOnScreen.
     */
    private void onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsOutSide = false;

            mBeginX = ev.getRawX();
            mBeginY = ev.getRawY();
            Rect area = getMoveRect();
            // The cast truncates the float position; a touch in the 40 px bands at the top or
            // bottom of the area marks the whole gesture as outside.
            if (!area.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                mIsOutSide = true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mIsOutSide) {
                // Every MOVE inside the rect is forwarded with the fixed DOWN point, whether or
                // not a long-touch session began; the dialog manager decides what to do with it.
                onLongTouchMove(mBeginX, mBeginY, ev.getRawX(), ev.getRawY());
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!mIsOutSide) {
                // A true result from ending a long touch consumes the UP, so no swipe is sent
                // after a long-touch session.
                if (!onLongTouchEnd()) {
                    onTouchEnd(mBeginX, mBeginY, ev);
                }
            }

        }
    }

    /**
     * The arrow animation in the gesture area is stopped only when the dialog manager accepts the
     * long touch.
     */
    private void onLongTouchBegin() {
        DebugLog.log("onLongTouchBegin------");
        if (mDialogManager != null && mDialogManager.beginLongTouch()) {
            if (mOpeArea != null) {
                mOpeArea.stop();
            }
        }
    }

    private void onLongTouchMove(float startX, float startY, float curX, float curY) {
        DebugLog.log("onLongTouchMove------");
        if (mDialogManager != null) {
            mDialogManager.moveLongTouch(startX, startY, curX, curY);
        }
    }

    /**
     * Returns false when no dialog manager exists, which is the case whenever the loading view is
     * shown.
     */
    private boolean onLongTouchEnd() {
        DebugLog.log("onLongTouchEnd------");
        return mDialogManager != null ? mDialogManager.endLongTouch() : false;
    }

    /**
     * Example: DOWN at (100,500), UP at (180,520) gives dx 80, dy 20; 80 exceeds 30 and the
     * horizontal travel is larger, so a positive dx yields EVENT_MOVE_RIGHT. A move of 10 and 5
     * stays EVENT_NONE.
     */
    private void onTouchEnd(float startX, float startY, MotionEvent ev) {
        DebugLog.log("onTouchEnd()----------");

        int eventModel = 0;

        mEndX = ev.getRawX();
        mEndY = ev.getRawY();

        float vDelta_x = mEndX - startX;
        float vDelta_y = mEndY - startY;
        float vTg = Math.abs(vDelta_x);
        float vCt = Math.abs(vDelta_y);

        // Equal travel on both axes, such as dx 50 and dy -50, gives EVENT_MOVE_MULTIDIRECTION,
        // for which sendEventMsg has no key and sends nothing.
        if (vTg > MOVE_SPACE || vCt > MOVE_SPACE) {
            if (vTg > vCt) {
                eventModel = getMoveModel(vDelta_x, DIRECTION_HORIZONTAL);
            } else if (vTg < vCt) {
                eventModel = getMoveModel(vDelta_y, DIRECTION_VERTICAL);
            } else {
                eventModel = EVENT_MOVE_MULTIDIRECTION;
            }
        }

        // Clears the double-tap flag set on this touch's DOWN, so only that one finger-up is
        // skipped.
        if (mIsDoubleClick) {
            mIsDoubleClick = false;
        } else {
            showMoveAnim(eventModel);
            addEventMsg(eventModel);
        }
    }

    /**
     * Maps the four move events to arrow directions 1 to 4 for the gesture area; every other
     * event, including none and enter, passes 0.
     */
    private void showMoveAnim(int direction) {
        int direct = 0;
        if (direction == EVENT_MOVE_LEFT) {
            direct = 1;
        } else if (direction == EVENT_MOVE_RIGHT) {
            direct = 2;
        } else if (direction == EVENT_MOVE_UP) {
            direct = 3;
        } else if (direction == EVENT_MOVE_DOWN) {
            direct = 4;
        }

        if (mOpeArea != null) {
            mOpeArea.showArrowAnimation(direct);
        }
    }

    /**
     * A positive delta means right or down, since screen coordinates grow rightward and downward;
     * an unknown direction falls back to EVENT_MOVE_ENTER.
     */
    private int getMoveModel(float delta, int direction) {
        int eventModel = EVENT_MOVE_ENTER;
        if (direction == DIRECTION_HORIZONTAL) {
            eventModel = delta > 0.0f ? EVENT_MOVE_RIGHT : EVENT_MOVE_LEFT;
        } else if (direction == DIRECTION_VERTICAL) {
            eventModel = delta > 0.0f ? EVENT_MOVE_DOWN : EVENT_MOVE_UP;
        }

        return eventModel;
    }

    /**
     * Runs on the UI thread and only queues the code; the handler thread later sends it in posting
     * order. Statistics count every call, including EVENT_NONE.
     */
    private void addEventMsg(int msgEvent) {
        Message msgMessage = mSendMsgHandler.obtainMessage();

        msgMessage.arg1 = msgEvent;
        msgMessage.sendToTarget();

        // 统计按键点击
        StatisticsManager.getInstance().countKeyClick();
    }

    /**
     * Runs on the SendMsgHandler thread, so sending a command never blocks touch handling.
     */
    private void sendEventMsg(int msgEvent) {
        if (msgEvent != EVENT_NONE) {
            RemoteCommand cmd = new RemoteCommand();

            if (msgEvent == EVENT_MOVE_ENTER) {
                cmd.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
            } else if (msgEvent == EVENT_MOVE_LEFT) {
                cmd.keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            } else if (msgEvent == EVENT_MOVE_RIGHT) {
                cmd.keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            } else if (msgEvent == EVENT_MOVE_UP) {
                cmd.keyCode = KeyEvent.KEYCODE_DPAD_UP;
            } else if (msgEvent == EVENT_MOVE_DOWN) {
                cmd.keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
            } else if (msgEvent == EVENT_HOME) {
                cmd.keyCode = KeyEvent.KEYCODE_HOME;
            } else if (msgEvent == EVENT_BACK) {
                cmd.keyCode = KeyEvent.KEYCODE_BACK;
            } else if (msgEvent == EVENT_MENU) {
                cmd.keyCode = KeyEvent.KEYCODE_MENU;
            } else if (msgEvent == EVENT_VOLUME_DOWN) {
                cmd.keyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
            } else if (msgEvent == EVENT_VOLUME_UP) {
                cmd.keyCode = KeyEvent.KEYCODE_VOLUME_UP;
            } else if (msgEvent == EVENT_SWITCH) {
                cmd.keyCode = KEYCODE_SWITCH;
            } else if (msgEvent == EVENT_OPTIMIZE) {
                cmd.keyCode = KEYCODE_OPTIMIZE;
            } else if (msgEvent == EVENT_SIGNAL) {
                cmd.keyCode = KEYCODE_SIGNAL;
            } else {
                return;
            }

            // Reached only when one of the branches above set a key code.
            RemoteCommandSender.getInstance().sendCommand(0, cmd, 1);
        }
    }

    /**
     * Computed on first use for each created view and then reused. It is inset 40 px at top and bottom. Example:
     * view at y=200, height 600, gives top 240 and bottom 760. Touches starting in those bands are
     * ignored.
     */
    private Rect getMoveRect() {
        // Width and height are zero until the area is laid out, so a rect built before layout has
        // no size and stays cached until onDestroyView.
        if (mMoveArea == null) {
            int width = mOpeArea.getWidth();
            int height = mOpeArea.getHeight();

            int pt[] = new int[2];
            mOpeArea.getLocationOnScreen(pt);

            mMoveArea = new Rect(pt[0], pt[1] + 40, pt[0] + width, pt[1] + height - 40);
        }

        return mMoveArea;
    }

    private void onHideOpeLayout() {
        if (mOpeArea != null) {
            mOpeArea.reset();
        }
    }

    /**
     * Any index other than CONTROL_VIEW_INDEX releases the dialog manager and resets the gesture
     * area. Index 1, for example, does that but leaves visibility untouched, because the switch
     * below matches only 0 and 2.
     */
    public void switchView(int iViewID) {
        if (iViewID != CONTROL_VIEW_INDEX) {
            if (mDialogManager != null) {
                mDialogManager.release();
                mDialogManager = null;
            }
            onHideOpeLayout();
        }

        // Both views are null before binding and after ButterKnife.unbind, so calls from lifecycle
        // callbacks outside that window change no visibility.
        if (mControllerView != null && mLoadingView != null) {
            switch (iViewID) {
                case CONTROL_VIEW_INDEX:
                    mControllerView.setVisibility(View.VISIBLE);

                    mLoadingView.setVisibility(View.INVISIBLE);
                    // The dialog manager exists only while the control view is shown; long-touch
                    // and voice calls check it for null for that reason.
                    if (mDialogManager == null) {
                        mDialogManager = new ControlDialogManager(getActivity());
                    }

                    ScreenshotManager.getInstance().onControlViewShown();
                    break;
                case LOADING_VIEW_INDEX:
                    mControllerView.setVisibility(View.INVISIBLE);

                    mLoadingView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * -1 means no host activity, and callers then leave the current view as it is.
     */
    private int getBundleViewType() {
        return main != null ? main.getViewIdx() : -1;
    }

    /**
     * Showing the fragment restores the layout the activity asks for; hiding it only resets the
     * gesture area, leaving the dialog manager alive.
     */
    @Override
    public void onHiddenChanged(boolean bHidden) {
        super.onHiddenChanged(bHidden);
        if (!bHidden) {
            int iViewID = getBundleViewType();
            if (iViewID != -1) {
                switchView(iViewID);
            }
        } else {
            onHideOpeLayout();
        }
    }

    /**
     * Re-reads the activity's index on every resume, so the shown layout follows the activity
     * state instead of the state kept from before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("onResume");
        int iViewID = getBundleViewType();
        if (iViewID != -1) {
            switchView(iViewID);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onHideOpeLayout();
    }

    /**
     * Runs once per instance, after the last onDestroyView, so releasing the manager and
     * unregistering from the activity happen only when the retained fragment is finally destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialogManager != null) {
            mDialogManager.release();
            mDialogManager = null;
        }

        if (main != null) {
            main.unregisterFragmentTouchListener(this);
        }

        ScreenshotManager.getInstance().setScreenshotView(null);
    }

    /**
     * Views are rebuilt on each onCreateView, so the cached rect is dropped and the send thread's
     * looper is quit; initViews starts a fresh thread for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mMoveArea = null;
        if (mSendMsgHandler != null) {
            mSendMsgHandler.getLooper().quit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Voice needs two permissions, asked one after another: RECORD_AUDIO first, then
     * READ_PHONE_STATE, and only with both granted and a dialog manager present does voice start.
     */
    private void requestRecordAudioPermission() {
        if (!EasyPermissions.hasPermissions(getActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO})) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.common_permission_audio_title), RC_RECORD_AUDIO_PERM,
                    Manifest.permission.RECORD_AUDIO);
        } else {
            if (EasyPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE})) {
                if (mDialogManager != null) {
                    mDialogManager.startVoice();
                }
            } else {
                EasyPermissions.requestPermissions(this,
                        "需要授权获取手机信息",
                        RC_READ_PHONE_STATE,
                        Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    /**
     * Only the audio grant continues the chain; a READ_PHONE_STATE grant (code 124) starts
     * nothing, and voice begins on the next tap of the voice button.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

        if (RC_RECORD_AUDIO_PERM == requestCode) {
            if (EasyPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE})) {
                if (mDialogManager != null) {
                    mDialogManager.startVoice();
                }
            } else {
                EasyPermissions.requestPermissions(this,
                        "需要授权获取手机信息",
                        RC_READ_PHONE_STATE,
                        Manifest.permission.READ_PHONE_STATE);
            }
        }

    }

    /**
     * The rationale text is picked by request code and stays empty for any other code; the
     * settings dialog appears only for a permanent denial, and an ordinary denial shows nothing.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        String rationale = "";
        if (RC_RECORD_AUDIO_PERM == requestCode) {
            rationale = getString(R.string.common_permission_audio_title);
        } else if (RC_READ_PHONE_STATE == requestCode) {
            rationale = "需要授权获取手机信息";
        }

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(this)
                    .b(rationale)
                    .a(getString(R.string.help))
                    .c(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel), new ConfirmDialogFragment.ConfirmDialogListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build().show();
        }
    }

    /**
     * Owns no state of its own: it unpacks arg1 and calls the fragment's sendEventMsg on the
     * looper's thread.
     */
    class SendMsgHandler extends Handler {
        public SendMsgHandler(Looper lp) {
            super(lp);
        }

        @Override
        public void handleMessage(Message msg) {
            int msgEvent = msg.arg1;

            sendEventMsg(msgEvent);
        }
    }
}
