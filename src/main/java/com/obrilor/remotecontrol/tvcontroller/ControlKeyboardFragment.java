/*
 * A control fragment for the plain keyboard mode: it supplies its layout and mode, swaps the voice
 * button's image while it is pressed, and enables or disables the screenshot button when a status
 * event arrives on the main thread.
 */
package com.obrilor.remotecontrol.tvcontroller;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.g.StatusCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlKeyboardFragment extends ControlModeFragment {

    public static ControlKeyboardFragment newInstance(ControlActionListener listener) {
        ControlKeyboardFragment fragment = new ControlKeyboardFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onVoicePressed() {
        // The null check lets voice callbacks arrive before the view exists or after it is gone.
        if (mVoiceBtn != null) {
            mVoiceBtn.setBackgroundResource(R.drawable.control_voice_selection);
        }
    }

    @Override
    public void onVoiceReleased() {
        if (mVoiceBtn != null) {
            mVoiceBtn.setBackgroundResource(R.drawable.control_voice_normal);
        }
    }

    /**
     * Delivered by EventBus on the main thread, so changing the button's views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenShotEvent(StatusCode event) {
        int state = event.status;
        // Status 0 disables the screenshot button, 1 enables it again, and any other value is
        // ignored.
        if (state == 0) {
            mScreenshotBtn.setEnabled(false);
            mScreenshotBtn.setBackgroundResource(R.drawable.control_screenshot_disable);
        } else if (state == 1) {
            mScreenshotBtn.setEnabled(true);
            mScreenshotBtn.setBackgroundResource(R.drawable.control_circle_screenshotbtn_selector);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_control_keyboard;
    }

    /**
     * Tells the shared base which ControlGestureLayout mode to use, here the keyboard layout
     * without the press highlight.
     */
    @Override
    public int getControlMode() {
        return ControlGestureLayout.MODE_KEYBOARD;
    }
}
