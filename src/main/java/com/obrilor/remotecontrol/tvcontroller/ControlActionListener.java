/*
 * Callback contract for the controller screens: each gesture, button click, and voice press or
 * release is reported to the handler through one of these methods.
 */
package com.obrilor.remotecontrol.tvcontroller;

public interface ControlActionListener {

    void onEnter();

    void onTap();

    void onSwipeRight();

    void onSwipeLeft();

    void onSwipeUp();

    void onSwipeDown();

    void onBackClicked();

    void onMenuClicked();

    void onOptimizeClicked();

    void onSwitchClicked();

    void onSignalClicked();

    void onScreenshotClicked();

    void onHomeClicked();

    void onExtraAction();

    void onDoubleTap();

    /**
     * The fragment calls onVoicePressed on touch-down and onVoiceReleased on touch-up of the voice
     * button.
     */
    void onVoicePressed();

    void onVoiceReleased();
}
