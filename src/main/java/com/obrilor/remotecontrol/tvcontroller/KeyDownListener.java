package com.obrilor.remotecontrol.tvcontroller;

import android.view.KeyEvent;

/**
 * Description : receives key down events.
 *
 */
public interface KeyDownListener {

    /**
     * Implementations get the key code together with the originating KeyEvent.
     */
    void onKeyDown(int keyCode, KeyEvent event);
}
