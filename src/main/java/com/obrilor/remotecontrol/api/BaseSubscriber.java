/*
 * Base Rx subscriber that logs every Throwable, converts it with ExceptionHandle, and passes it to
 * a typed onError that subclasses must implement.
 */
package com.obrilor.remotecontrol.api;

import com.obrilor.remotecontrol.util.DebugLog;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T>{

    public BaseSubscriber() {
    }

    @Override
    public void onError(Throwable e) {
        try {
            DebugLog.debugLog("BaseSubscriber:" + (e != null ? e.getMessage() : "throwable is null"));
            // handleException also accepts null, giving the UNKNOWN code. If the subclass handler
            // throws, that throwable is converted and delivered once more.
            onError(ExceptionHandle.handleException(e));
        } catch (Throwable ex){
            DebugLog.debugLog("BaseSubscriber" + (ex.getMessage() != null ? ex.getMessage() : "throwable getMessage is null"));
            onError(ExceptionHandle.handleException(ex));
        }
    }

    public abstract void onError(ExceptionHandle.ResponseThrowable e);
}
