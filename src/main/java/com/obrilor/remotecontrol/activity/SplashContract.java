/*
 * Declares the splash view and presenter pair; the presenter adds doBackground to Subscribable's
 * subscribe lifecycle.
 */
package com.obrilor.remotecontrol.activity;

import com.obrilor.remotecontrol.base.ResultCallback;
import com.obrilor.remotecontrol.base.Subscribable;

public interface SplashContract  {
    interface View extends ResultCallback<Presenter> {
    }

    interface Presenter extends Subscribable {
        void doBackground();
    }
}
