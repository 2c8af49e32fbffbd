/*
 * Passes one autofocus result to a Handler as a message whose obj is the success flag, delayed by
 * 1.5 seconds. After that, the handler is forgotten, so later focus callbacks are ignored until
 * setHandler arms it again.
 */
package com.obrilor.remotecontrol.tools.barcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class AutoFocusManager implements Camera.AutoFocusCallback {
    private static final String TAG = AutoFocusManager.class.getSimpleName();

    private static final long AUTO_FOCUS_DELAY_MS = 1500L;

    private Handler handler;
    private int message;

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message msg = handler.obtainMessage(message, success);
            handler.sendMessageDelayed(msg, AUTO_FOCUS_DELAY_MS);
            // Clearing the handler makes each setHandler call good for a single delivery.
            handler = null;
        }
    }
}
