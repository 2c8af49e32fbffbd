package com.obrilor.remotecontrol.splash;

import android.app.Activity;

/**
 * Implementations must call listener.onFinish once when done, even on failure, or a sequence
 * stops.
 */
public interface ObrilorSplash {

    /**
     * 开始播放闪屏
     * @param activity Activity
     * @param listener 结束回调
     */
    void play(Activity activity, ObrilorSplashListener listener);
}
