/*
 * Turns touches, on-screen buttons and hardware volume keys on a remote-control screen into key
 * commands for a connected device. Each touch on the operation area goes both to onTouchEvent,
 * which sorts a release into a swipe direction or passes long-press movement to the voice manager,
 * and to a GestureDetector that reports taps, double taps and long presses. Each action becomes an
 * event code that addEventMsg posts to a handler on a background HandlerThread. sendEventMsg then
 * maps the code to a key code and hands it to RemoteCommandManager. switchView shows one of three
 * panels and creates or stops the VoiceControlManager to match.
 */
package com.obrilor.remotecontrol.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.report.EventReporter;
import com.obrilor.remotecontrol.listener.FragmentTouchListener;
import com.obrilor.remotecontrol.manager.RemoteCommandManager;
import com.obrilor.remotecontrol.protocol.TOperCmd;
import com.obrilor.remotecontrol.ui.DeviceListActivity;
import com.obrilor.remotecontrol.ui.MainActivity;
import com.obrilor.remotecontrol.ui.view.ControlFragmentRelativeLayout;
import com.obrilor.remotecontrol.ui.view.VoiceControlManager;
import com.obrilor.remotecontrol.utils.DebugLog;
import com.obrilor.remotecontrol.utils.ImageUtil;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.elbenix.tpsvg.SVGView;

/**
 * Registered with MainActivity in initControllerView, which is how hardware key presses reach
 * onKeyDown.
 */
public class ControlFragment extends Fragment implements FragmentTouchListener {
    /**
     * Panel indices passed to switchView and read from MainActivity's parameter bundle; each shows
     * exactly one of the controller, connect and loading panels.
     */
    public static final int CONTROL_VIEW_INDEX = 0;
    public static final int CONNECT_VIEW_INDEX = 1;
    public static final int LOADING_VIEW_INDEX = 2;

    private View mControllerView;//遥控器界面
    private View mConnectView;//连接界面
    private View mLoadingView;//加载进度界面

    private Button mConnectBtn;
    private SVGView mDeviceServer;

    private Button mBtnVoice;


    private Button mBtnSwitch;
    private Button mBtnOptimize;
    private Button mBtnHome;
    private Button mBtnBack;
    private Button mBtnMenu;


    VoiceControlManager mDialogManager;


    private MainActivity main;


    private final String TAG = "HomeRemoteControlFragment";

    /**滑动区域**/
    RelativeLayout mAnimLayout;
    ControlFragmentRelativeLayout mOpeArea;

    /**
     * Event codes carried in Message.arg1 from the UI thread to SendMsgHandler; sendEventMsg maps
     * each to a key code, and EVENT_NONE and EVENT_MOVE_MULTIDIRECTION produce no command.
     */
    private final int EVENT_NONE = 0;//空事件
    private final int EVENT_MOVE_ENTER = 1;//点击
    private final int EVENT_MOVE_LEFT = 2;//向左
    private final int EVENT_MOVE_RIGHT = 3;//向右
    private final int EVENT_MOVE_UP = 4;//向上
    private final int EVENT_MOVE_DOWN = 5;//向下
    private final int EVENT_MOVE_MULTIDIRECTION = 6;//多方向
    private final int EVENT_VOLUME_DOWN = 7;//音量减小
    private final int EVENT_VOLUME_UP = 8;//音量变大

    private final int EVENT_HOME = 9;//Home
    private final int EVENT_MENU = 10;//菜单
    private final int EVENT_BACK = 11;//返回
    private final int EVENT_SWITCH = 12;//开/关
    private final int EVENT_OPTIMIZE = 13;//优化

    /**
     * Axis selectors passed to getMoveModel to decide which pair of directions an offset maps to.
     */
    private final int DIRECTION_HORIZONTAL = 1;//滑动方向：水平
    private final int DIRECTION_VERTICAL = 2;//滑动方向: 垂直

    /**
     * Minimum travel in raw screen pixels along either axis before a release counts as a swipe;
     * shorter moves give EVENT_NONE.
     */
    private final float MOVE_SPACE = 30f;


    /**滑动事件**/
    private float mBeginX;
    private float mBeginY;
    private float mEndX;
    private float mEndY;
    /**
     * Set on ACTION_DOWN when the touch starts outside getMoveRect; it then suppresses move
     * tracking, long-press recording and swipe handling for that whole gesture.
     */
    private boolean mIsOutSide = false;
    /**
     * Computed once by getMoveRect and reused for every later touch and animation.
     */
    private Rect mMoveArea;//滑动区域范围
    GestureDetector mGestureDetector = null;//手势控制

    SendMsgHandler mSendMsgHandler = null;
    /**
     * Set by onDoubleTap so that the next release handled by onTouchEnd sends nothing; onTouchEnd
     * clears it again.
     */
    boolean mIsDoubleClick = false;


    private ImageView mAnimImageView;


    /**
     * Key codes sent for the optimize and switch buttons in place of Android KeyEvent codes.
     */
    private final int KEYCODE_OPTIMIZE = 0x107;
    private final int KEYCODE_SWITCH = 0xff;

    /**
     * Handles the connect and voice buttons; a click for which UIUtil.isFastClick(2000) reports
     * true is ignored.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(UIUtil.isFastClick(2000)){
                return;
            }
            if(v.getId() == R.id.connectBtn){
                UIUtil.onLinkTV();
                jumpToDeviceListActivity();
            }else if(v.getId() == R.id.voice_btn){
                if(mDialogManager != null){
                    mDialogManager.onVoiceBtnClick();
                }
            }
        }
    };

    final void jumpToDeviceListActivity(){
        startActivity(new Intent(getActivity(), DeviceListActivity.class));
    }


    /**
     * Maps the five command buttons to event codes; only switch and optimize go through
     * isFastClick(1000). An unknown id leaves EVENT_NONE, which is still posted and reported but
     * sends no command.
     */
    View.OnClickListener mBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.switch_btn || v.getId() == R.id.optimize_btn){
                if(UIUtil.isFastClick(1000)){
                    return;
                }
            }
            int eventType = EVENT_NONE;
            switch (v.getId()){
                case R.id.switch_btn:
                    showToast("点击开关");
                    eventType = EVENT_SWITCH;
                    break;
                case R.id.optimize_btn:
                    showToast("点击优化");
                    eventType = EVENT_OPTIMIZE;
                    break;
                case R.id.home_btn:
                    showToast("点击Home");
                    eventType = EVENT_HOME;
                    break;
                case R.id.back_btn:
                    showToast("点击Back");
                    eventType = EVENT_BACK;
                    break;
                case R.id.menu_btn:
                    showToast("点击Menu");
                    eventType = EVENT_MENU;
                    break;

                default:
                    break;

            }
            addEventMsg(eventType);
        }
    };

    /**
     * Starts voice recording; the operation area switches to its long-touch display only when
     * onAudioRecordBegin returns true.
     */
    final void onLongTouchBegin(){
        DebugLog.d("onLongTouchBegin------");
        if(mDialogManager != null){
            boolean isOpeAreaShow = mDialogManager.onAudioRecordBegin();
            if(isOpeAreaShow){
                if(mOpeArea!= null){
                    mOpeArea.onLongTouch();
                }
            }
        }
    }

    /**
     * Returns what the voice manager reports on ending a recording; onTouchEvent treats true as a
     * finished long touch and skips swipe handling, while false, including when there is no
     * manager, lets the release count as a swipe or tap.
     */
    private boolean  onLongTouchEnd(){
        DebugLog.d("onLongTouchEnd------");
        if(mDialogManager != null){
            return mDialogManager.onAudioRecordEnd();
        }
        return false;
    }

    private void onLongTouchMove(float beginX, float beginY, float endX, float endY){
        DebugLog.d("onLongTouchMove------");
        if(mDialogManager != null){
            mDialogManager.onAudionRecordMove(beginX, beginY, endX, endY);
        }
    }

    /**
     * Raw screen coordinates are used so they compare directly with getMoveRect, which is built
     * from getLocationOnScreen.
     */
    final void onTouchEvent(MotionEvent e){
        if(e.getAction() == MotionEvent.ACTION_DOWN){
            mIsOutSide = false;
            mBeginX = e.getRawX();
            mBeginY = e.getRawY();

            if(!getMoveRect().contains((int)e.getRawX(), (int)e.getRawY())){
                mIsOutSide = true;
            }

        }else if(e.getAction() == MotionEvent.ACTION_MOVE){
            if(!mIsOutSide) {
                onLongTouchMove(mBeginX, mBeginY, e.getRawX(), e.getRawY());
            }
        }else if(e.getAction() == MotionEvent.ACTION_UP){
            // A gesture that began outside the move area ends here without ending a recording or
            // sending a swipe.
            if(mIsOutSide){
                return;
            }
            boolean isLongTouch = onLongTouchEnd();
            if(!isLongTouch){//单击事件
                onTouchEnd(mBeginX, mBeginY, e);
            }
        }
    }

    /**
     * Example: down at (100, 200) and up at (180, 215) gives offsets 80 and 15; 80 exceeds 30 and
     * 15, so getMoveModel(80, horizontal) returns EVENT_MOVE_RIGHT. Equal magnitudes above 30,
     * such as 50 and -50, give EVENT_MOVE_MULTIDIRECTION, which animates nothing and sends no key.
     */
    private void onTouchEnd(float beginX, float beginY, MotionEvent e){
        Log.d(TAG, "onTouchEnd()----------");
        mEndX = e.getRawX();
        mEndY = e.getRawY();

        float offsetX = mEndX - beginX;
        float offsetY = mEndY - beginY;
        float absX = Math.abs(offsetX);
        float absY = Math.abs(offsetY);

        int moveType = EVENT_NONE;

        if((absX > MOVE_SPACE) || (absY > MOVE_SPACE)){
            if(absX > absY){//模拟上下左右键
                moveType = getMoveModel(offsetX, DIRECTION_HORIZONTAL);
            }else if(absX < absY){
                moveType = getMoveModel(offsetY, DIRECTION_VERTICAL);
            }else{
                moveType = EVENT_MOVE_MULTIDIRECTION;
            }
        }

        // The double tap already sent EVENT_BACK, so this release only clears the flag instead of
        // posting a swipe.
        if(mIsDoubleClick){//防止双击操作
            mIsDoubleClick = false;
        }else {
            showMoveAnim(moveType);
            addEventMsg(moveType);
        }
    }


    /**
     * Screen bounds of the operation area with 40 pixels trimmed from top and bottom. For example,
     * an area at screen (0, 300) sized 1080 by 900 gives Rect(0, 340, 1080, 1160). The result is
     * cached on first call.
     */
    private Rect getMoveRect(){
        if(mMoveArea == null){
            int x = mOpeArea.getWidth();
            int y = mOpeArea.getHeight();
            int[] location = new int[2];
            mOpeArea.getLocationOnScreen(location);
            mMoveArea = new Rect(location[0], location[1] + 40, x + location[0], y + location[1] - 40);
        }
        return mMoveArea;
    }


    /**
     * Feeds every event to both onTouchEvent and the gesture detector; the detector's return value
     * is what the view receives.
     */
    View.OnTouchListener newTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ControlFragment.this.onTouchEvent(event);
            return mGestureDetector.onTouchEvent(event);
        }
    };
    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes without a second tap, so
     * a double tap sends BACK and never also ENTER. A long press starts voice only when the touch
     * began inside the move area.
     */
    GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("TEST" , "onDoubleTap");
            showToast("双击");
            addEventMsg(EVENT_BACK);
            mIsDoubleClick = true;
            return super.onDoubleTap(e);
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("TEST" , "onSingleTapConfirmed");
            if(mOpeArea != null){
                mOpeArea.drawCircle(e.getX(), e.getY());
            }
            addEventMsg(EVENT_MOVE_ENTER);
            return super.onSingleTapUp(e);
        }
        @Override
        public void onLongPress(MotionEvent e) {
            if(!mIsOutSide){
                onLongTouchBegin();
            }
            super.onLongPress(e);
        }
    };


    /**
     * Needs initControllerView to have run, since mSendMsgHandler is created there. Every call,
     * including one with EVENT_NONE, is posted and reported to EventReporter.
     */
    final void addEventMsg(int eventType){
        Message msg = mSendMsgHandler.obtainMessage();
        msg.arg1 = eventType;
        msg.sendToTarget();
        EventReporter.getInstance().onEventSent();
    }

    /**
     * Runs on the background HandlerThread. Builds a TOperCmd holding the mapped key code and
     * passes it to RemoteCommandManager.sendCommand(0, cmd, 1); codes with no mapping return
     * before sending.
     */
    final void sendEventMsg(int eventType){
        if (eventType != EVENT_NONE){
            TOperCmd cmd = new TOperCmd();
            if(eventType ==EVENT_MOVE_ENTER){
                cmd.cmd = KeyEvent.KEYCODE_DPAD_CENTER;
            }else if(eventType == EVENT_MOVE_LEFT){
                cmd.cmd = KeyEvent.KEYCODE_DPAD_LEFT;
            }else if(eventType == EVENT_MOVE_RIGHT){
                cmd.cmd = KeyEvent.KEYCODE_DPAD_RIGHT;
            }else if(eventType == EVENT_MOVE_UP){
                cmd.cmd = KeyEvent.KEYCODE_DPAD_UP;
            }else if(eventType == EVENT_MOVE_DOWN){
                cmd.cmd = KeyEvent.KEYCODE_DPAD_DOWN;
            }else if(eventType == EVENT_HOME){
                cmd.cmd = KeyEvent.KEYCODE_HOME;
            }else if(eventType == EVENT_BACK){
                cmd.cmd = KeyEvent.KEYCODE_BACK;
            }else if(eventType == EVENT_MENU){
                cmd.cmd = KeyEvent.KEYCODE_MENU;
            }else if(eventType == EVENT_VOLUME_DOWN){
                cmd.cmd = KeyEvent.KEYCODE_VOLUME_DOWN;
            }else if(eventType == EVENT_VOLUME_UP){
                cmd.cmd = KeyEvent.KEYCODE_VOLUME_UP;
            }else if(eventType == EVENT_SWITCH){
                cmd.cmd = KEYCODE_SWITCH;
            }else if(eventType == EVENT_OPTIMIZE){
                cmd.cmd = KEYCODE_OPTIMIZE;
            }else{
                return;
            }
            RemoteCommandManager.getInstance().sendCommand(0, cmd,  1);
        }
    }


    /**
     * Bound to the HandlerThread's looper, so commands are sent off the UI thread, one message at
     * a time, in the order they were posted.
     */
    private class SendMsgHandler extends Handler{
        SendMsgHandler(Looper looper){
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            int eventType = msg.arg1;
            sendEventMsg(eventType);
        }
    }


    /**
     * Reads the panel index that MainActivity keeps under this key. It returns -1 when no bundle
     * exists, which callers take to mean "keep the current panel". A bundle without the key yields
     * getInt's default of 0, the controller panel.
     */
    private int getBundleViewType(){
        int viewIndex = -1;
        Bundle bundle = main.getParamBundle("key_control_fragment_viewid");
        if(bundle != null){
            viewIndex = bundle.getInt("key_control_fragment_viewid");
        }
        return viewIndex;
    }


    /**
     * Starts at LEFT, so a horizontal offset of zero or less means left and a positive one means
     * right. A positive vertical offset means down, because screen y grows downward, and otherwise
     * up. Any other direction value gives ENTER.
     */
    private int getMoveModel(float offset, int direction){
        int moveType = EVENT_MOVE_LEFT;
        if(direction == DIRECTION_HORIZONTAL){

            if(offset > 0){
                moveType = EVENT_MOVE_RIGHT;
            }
        }else if(direction == DIRECTION_VERTICAL){
            if(offset > 0){
                moveType = EVENT_MOVE_DOWN;
            }else{
                moveType = EVENT_MOVE_UP;
            }
        }else{
            moveType = EVENT_MOVE_ENTER;
        }
        return moveType;
    }


    /**
     * Shows the device icon at 25% opacity with the unconnected image and wires the connect button
     * to open the device list.
     */
    private void initConnectView(){
        mDeviceServer = (SVGView)mConnectView.findViewById(R.id.device_server);
        mDeviceServer.setAlpha(0.25f);
        ImageUtil.setSVGViewRes(mDeviceServer, R.raw.ic_status_unconnect_tv);


        mConnectBtn = (Button)mConnectView.findViewById(R.id.connectBtn);
        mConnectBtn.setOnClickListener(mClickListener);

    }

    /**
     * Called from onCreateView and must run before any touch arrives. It subscribes to
     * MainActivity, wires all listeners and builds the GestureDetector, and it starts the sending
     * thread.
     */
    public void initControllerView(){
        main = (MainActivity) getActivity();
        if(null != main){
            //订阅
            main.registerFragmentTouchListener(ControlFragment.this);
        }

        /**滑动区域**/
        mOpeArea = (ControlFragmentRelativeLayout) mControllerView.findViewById(R.id.control_content);
        mOpeArea.setOnTouchListener(newTouchListener);
        mAnimLayout = (RelativeLayout)mControllerView.findViewById(R.id.control_fragment_anim_layout);

        mAnimImageView= (ImageView)mControllerView.findViewById(R.id.control_anim_image);
        // Uses main directly, so this step needs the fragment to be attached to a MainActivity.
        mAnimImageView.setImageDrawable(main.getResources().getDrawable(R.drawable.control_anim_arrow));
        mAnimLayout.setVisibility(View.INVISIBLE);

        mBtnSwitch = (Button)mControllerView.findViewById(R.id.switch_btn);
        mBtnOptimize = (Button)mControllerView.findViewById(R.id.optimize_btn);
        mBtnHome = (Button)mControllerView.findViewById(R.id.home_btn);
        mBtnBack = (Button)mControllerView.findViewById(R.id.back_btn);
        mBtnMenu = (Button)mControllerView.findViewById(R.id.menu_btn);

        mBtnVoice = (Button)mControllerView.findViewById(R.id.voice_btn);

        mBtnSwitch.setOnClickListener(mBtnListener);
        mBtnOptimize.setOnClickListener(mBtnListener);
        mBtnHome.setOnClickListener(mBtnListener);
        mBtnBack.setOnClickListener(mBtnListener);
        mBtnMenu.setOnClickListener(mBtnListener);

        mBtnVoice.setOnClickListener(mClickListener);

        mGestureDetector = new GestureDetector(getActivity(), mSimpleOnGestureListener);

        //在后台线程中发送事件
        if(mSendMsgHandler == null){
            // Created only when no handler exists yet, so a re-created view reuses the same
            // thread.
            HandlerThread handlerThread = new HandlerThread("SendMsgHandler");
            handlerThread.start();
            mSendMsgHandler = new SendMsgHandler(handlerThread.getLooper());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_control, container, false);
        mControllerView = rootView.findViewById(R.id.fragment_controller);
        mConnectView = rootView.findViewById(R.id.fragment_deviceconnect);
        mLoadingView = rootView.findViewById(R.id.fragment_connectloading);

        initControllerView();

        initConnectView();

        // Starts on the loading panel; onResume and onHiddenChanged later switch panels according
        // to the bundle.
        switchView(LOADING_VIEW_INDEX);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the background thread, and any commands still queued are
        // discarded.
        if(mSendMsgHandler != null){
            mSendMsgHandler.getLooper().quit();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            int viewIndex = getBundleViewType();
            if(viewIndex != -1){
                switchView(viewIndex);
            }
        }else{
            EventReporter.getInstance().onControlHidden();
            onHideOpeLayout();
        }
    }

    private void onHideOpeLayout() {
        if(mOpeArea != null){
            mOpeArea.onPause();
        }
    }

    /**
     * Reached through FragmentTouchListener. Only the two volume keys map to events; any other key
     * still posts EVENT_NONE, which sends nothing.
     */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {

        int eventType = EVENT_NONE;
        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                showToast("点击音量－");
                eventType = EVENT_VOLUME_DOWN;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                showToast("点击音量＋");
                eventType = EVENT_VOLUME_UP;
                break;
            default:
                break;
        }
        addEventMsg(eventType);
    }

    @Override
    public void onPause() {
        super.onPause();
        onHideOpeLayout();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        int viewIndex = getBundleViewType();
        if(viewIndex != -1){
            switchView(viewIndex);
        }
    }

    /**
     * The body is empty, so the labels passed from the handlers are not displayed.
     */
    final void showToast(String txt){
    }


    /**
     * Rotates the arrow toward the swipe and slides it a third of the move area's width or height
     * while it fades out over 500 ms, then hides the layout again. Example: a 1080-pixel-wide area
     * slides the arrow 360 pixels. ENTER, NONE and multidirection produce no animation.
     */
    private void showMoveAnim(int moveType){
        Animation translateAnimation = null;
        if(moveType == EVENT_MOVE_LEFT){
            mAnimImageView.setRotation(270f);
            translateAnimation = new TranslateAnimation(0, -getMoveRect().width() / 3, 0, 0);
        }else if(moveType == EVENT_MOVE_RIGHT){
            mAnimImageView.setRotation(90);
            translateAnimation = new TranslateAnimation(0, getMoveRect().width() / 3, 0, 0);
        }else if(moveType == EVENT_MOVE_UP){
            mAnimImageView.setRotation(0f);
            translateAnimation = new TranslateAnimation(0, 0, 0, -getMoveRect().height() / 3);
        }else if(moveType == EVENT_MOVE_DOWN){
            mAnimImageView.setRotation(180f);
            translateAnimation = new TranslateAnimation(0, 0, 0, getMoveRect().height() / 3);
        }

        if(translateAnimation != null){
            AnimationSet animationSet = new AnimationSet(false);

            translateAnimation.setDuration(500);
            LinearInterpolator lis = new LinearInterpolator();
            translateAnimation.setInterpolator(lis);
            animationSet.addAnimation(translateAnimation);


            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            LinearInterpolator lis2 = new LinearInterpolator();
            alphaAnimation.setInterpolator(lis2);
            animationSet.addAnimation(alphaAnimation);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {//动画结束时隐藏控件
                    mAnimLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mAnimLayout.setVisibility(View.VISIBLE);
            mAnimImageView.setAnimation(animationSet);
        }

    }


    /**
     * Leaving the controller panel stops and discards the voice manager and pauses the operation
     * area; entering it creates a new manager if none exists. An index other than the three
     * constants changes no visibility, but it still stops the manager.
     */
    public void switchView(int viewIndex){
        if(viewIndex != CONTROL_VIEW_INDEX){
            if(mDialogManager != null){
                mDialogManager.stop();
                mDialogManager = null;
            }


            onHideOpeLayout();
        }
        switch (viewIndex){
            case CONTROL_VIEW_INDEX:
                mControllerView.setVisibility(View.VISIBLE);
                mConnectView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);

                if(mDialogManager == null){
                    mDialogManager = new VoiceControlManager(getActivity());
                }
                break;
            case CONNECT_VIEW_INDEX:
                mControllerView.setVisibility(View.INVISIBLE);
                mConnectView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
                break;
            case LOADING_VIEW_INDEX:
                mControllerView.setVisibility(View.INVISIBLE);
                mConnectView.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                break;
        }
    }


}
