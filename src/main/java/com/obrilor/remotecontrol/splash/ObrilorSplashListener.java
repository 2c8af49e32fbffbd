/*
 * Single callback signalling that a splash or whole sequence has finished.
 */
package com.obrilor.remotecontrol.splash;

public interface ObrilorSplashListener {
    void onFinish(); //闪屏结束
}
