/*
 * Plays a list of splashes one after another. Each splash's finish callback starts the next index,
 * and the outer listener fires once the index passes the end; with an empty list it fires at once.
 */
package com.obrilor.remotecontrol.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏列表
 */
public class ObrilorSplashSequence {

    private List<ObrilorSplash> list = new ArrayList<ObrilorSplash>();

    /**
     * 播放闪屏列表
     */
    final void play( final Activity activity, final ObrilorSplashListener splashListener, final int index) {
        if (index >= list.size()) {
            splashListener.onFinish();
        } else {
            ObrilorSplash splash = list.get(index);
            splash.play(activity, new ObrilorSplashListener() {
                @Override
                public void onFinish() {
                    // The size is checked again at each step, so a splash added before the current
                    // one finishes is still played.
                    play(activity, splashListener, index + 1);
                }
            });
        }
    }

    public void addSplash(ObrilorSplash splash) {
        list.add(splash);
    }

    /**
     * 播放闪屏
     */
    public void play(final Activity activity, final ObrilorSplashListener splashListener) {
        play(activity, splashListener, 0);
    }

}
