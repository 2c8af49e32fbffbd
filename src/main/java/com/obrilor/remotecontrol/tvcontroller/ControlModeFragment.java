/*
 * Base fragment for the remote-controller screens. Each subclass supplies a layout and a gesture
 * mode. onCreateView inflates the layout, binds its views through ButterKnife, and then connects
 * the gesture area, the voice button and the clicked buttons to a single ControlActionListener.
 * Gestures and clicks are turned into listener calls, and each call is skipped while no listener
 * is set. On voice touch-down and touch-up, the subclass first updates the button's look and then
 * the listener is told.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventFragment;
import com.obrilor.remotecontrol.util.CommonUtils;

/**
 * Description : Screen controller optional modes
 *
 */
public abstract class ControlModeFragment extends BaseEventFragment {

    /**
     * Layout inflated in onCreateView. It must contain control_content, voice_btn, screenshot_btn,
     * switch_btn, home_btn, menu_btn, signal_btn, optimize_btn and back_btn, because the binding
     * looks each one up as required.
     */
    public abstract int getLayoutId();

    /**
     * Gesture area whose recognition mode comes from getControlMode and whose events are forwarded
     * to the listener.
     */
    @BindView(R.id.control_content)
    ControlGestureLayout mOpeArea;

    @BindView(R.id.voice_btn)
    Button mVoiceBtn;

    @BindView(R.id.screenshot_btn)
    Button mScreenshotBtn;

    @BindView(R.id.switch_btn)
    Button mSwitchBtn;

    /**
     * May be null. Every forwarding path checks it, so events that arrive before setListener are
     * dropped silently.
     */
    private ControlActionListener listener;

    /**
     * Set by ButterKnife.bind in onCreateView and nulled in onDestroyView, so each created view is
     * unbound exactly once.
     */
    private Unbinder unbinder;

    /**
     * Dereferences the bound views, so it must run only after ButterKnife.bind has filled them in.
     */
    private void initControls(){

        mOpeArea.setMode(getControlMode()); //get the control mode
        mOpeArea.setOnListener(new ControlGestureLayout.OnControlListener() {

            @Override
            public void onDoubleTap() {
                if(listener != null) {
                    listener.onDoubleTap();
                }
            }

            @Override
            public void onLeft() {
                if(listener != null) {
                    listener.onSwipeLeft();
                }
            }

            @Override
            public void onRight() {
                if(listener != null) {
                    listener.onSwipeRight();
                }
            }

            @Override
            public void onUp() {
                if(listener != null) {
                    listener.onSwipeUp();
                }
            }

            @Override
            public void onDown() {
                if(listener != null) {
                    listener.onSwipeDown();
                }
            }

            @Override
            public void onEnter() {
                if(listener != null) {
                    listener.onEnter();
                }
            }

            // The onMenu gesture reaches the same onMenuClicked callback as the menu button in
            // onViewClicked.
            @Override
            public void onMenu() {
                if(listener != null) {
                    listener.onMenuClicked();
                }
            }
        });

        //touch voice event
        mVoiceBtn.setOnTouchListener((view, event) -> ControlModeFragment.this.onVoiceTouch(view, event));

        //hide the voice button on Android Q or later
        if(CommonUtils.isAndroidQOrLater()) {
            // INVISIBLE keeps the button's space in the layout, so the surrounding buttons do not
            // shift, unlike GONE.
            mVoiceBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true for every event, so the button receives the whole touch sequence up to
     * ACTION_UP. Only ACTION_DOWN and ACTION_UP produce calls, and other actions are consumed
     * without one.
     */
    private boolean onVoiceTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) { // pressed
            // The subclass changes the button background first, and the listener is notified
            // afterwards.
            onVoicePressed();
            if(listener != null) {
                listener.onVoicePressed();
            }
        } else if(MotionEvent.ACTION_UP == event.getAction()){ //released
            onVoiceReleased();
            if(listener != null) {
                listener.onVoiceReleased();
            }
        }
        return true;
    }

    /**
     * Subclasses switch the voice button to its pressed background here.
     */
    public abstract void onVoicePressed();

    public abstract void onVoiceReleased();

    /**
     * The listener is held only in this field, not in the fragment arguments. setRetainInstance
     * keeps the instance, and with it this field, when the activity is recreated.
     */
    public void setListener(ControlActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the listener passed to newInstance
        // is not lost.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initControls();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling unbinder after unbinding prevents a second unbind, which the binding would
        // reject with IllegalStateException.
        if(unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * voice_btn is absent from this list because it is handled by the touch listener. menu_btn and
     * the onMenu gesture both end in onMenuClicked.
     */
    @OnClick({R.id.screenshot_btn, R.id.switch_btn, R.id.home_btn, R.id.menu_btn, R.id.signal_btn, R.id.optimize_btn, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                if(listener != null) {
                    listener.onBackClicked();
                }
                break;
            case R.id.home_btn:
                if(listener != null) {
                    listener.onHomeClicked();
                }
                break;
            case R.id.menu_btn:
                if(listener != null) {
                    listener.onMenuClicked();
                }
                break;
            case R.id.optimize_btn:
                if(listener != null) {
                    listener.onOptimizeClicked();
                }
                break;
            case R.id.signal_btn:
                if(listener != null) {
                    listener.onSignalClicked();
                }
                break;
            case R.id.screenshot_btn:
                if(listener != null) {
                    listener.onScreenshotClicked();
                }
                break;
            case R.id.switch_btn:
                if(listener != null) {
                    listener.onSwitchClicked();
                }
                break;
        }
    }

    /**
     * Mode constant passed to ControlGestureLayout.setMode when the controls are initialised.
     */
    public abstract int getControlMode();
}
