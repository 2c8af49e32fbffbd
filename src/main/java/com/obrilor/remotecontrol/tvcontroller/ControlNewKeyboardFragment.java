/*
 * Keyboard-style controller screen. It supplies its own layout and
 * ControlGestureLayout.MODE_KEYBOARD_ALT, swaps the voice button background on press and release,
 * and enables or disables the screenshot button from StatusCode events that EventBus delivers on
 * the main thread.
 */
package com.obrilor.remotecontrol.tvcontroller;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.g.StatusCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  For new kind of remote touch
 *
 *
 */
public class ControlNewKeyboardFragment extends ControlModeFragment {


    /**
     * The listener is set directly on the new instance, not through arguments; it is kept because
     * the base class retains the instance.
     */
    public static ControlNewKeyboardFragment newInstance(ControlActionListener listener) {
        ControlNewKeyboardFragment fragment = new ControlNewKeyboardFragment();

        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public void onVoicePressed() {
        // mVoiceBtn is null after onDestroyView unbinds the views, so the check skips the
        // background change then.
        if(mVoiceBtn != null) {
            mVoiceBtn.setBackgroundResource(R.drawable.control_keyboard_voice_selection); //pressed
        }
    }

    @Override
    public void onVoiceReleased() {
        if(mVoiceBtn != null) {
            mVoiceBtn.setBackgroundResource(R.drawable.control_keyboard_voice_normal); //released
        }
    }


    /**
     * Status 0 disables the button with the greyed background, status 1 re-enables it with the
     * selector background, and any other status leaves the button unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenShotEvent(StatusCode event) {
        if(event.status == 0){
            mScreenshotBtn.setEnabled(false);
            mScreenshotBtn.setBackgroundResource(R.drawable.control_keyboard_screenshot_disable);
        }else if(event.status == 1) {
            mScreenshotBtn.setEnabled(true);
            mScreenshotBtn.setBackgroundResource(R.drawable.control_keyboard_screenshotbtn_selector);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_control_newkeyboard;
    }


    @Override
    public int getControlMode() {
        // Selects the keyboard gesture mode in the shared ControlGestureLayout.
        return ControlGestureLayout.MODE_KEYBOARD_ALT;
    }

}
