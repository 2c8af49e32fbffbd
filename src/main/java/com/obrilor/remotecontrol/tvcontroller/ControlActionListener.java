package com.obrilor.remotecontrol.tvcontroller;

/**
 * ControlModeFragment calls these from view callbacks, and skips every call when no listener is
 * set.
 */
public interface ControlActionListener {

    void onFling();

    void onTap();

    void onSwipeUp();

    void onSwipeDown();

    void onSwipeLeft();

    void onSwipeRight();

    void onBackClicked();

    void onMenuClicked();

    void onOptimizeClicked();

    void onSwitchClicked();

    void onSignalClicked();

    void onScreenshotClicked();

    void onHomeClicked();

    void onExtraAction();

    void onLongPress();

    void onVoicePressed();

    void onVoiceReleased();
}
