/*
 * Holds one optional SimpleCallback; fireListener calls onCallback only when one is set, so
 * setListener(null) makes firing do nothing.
 */
package app.request;

import app.common.SimpleCallback;

/**
 * Listener回调持有
 */
public class ListenerHolder {
    private SimpleCallback listener;

    public void setListener(SimpleCallback listener) {
        this.listener = listener;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public void fireListener() {
        if (listener != null) {
            listener.onCallback();
        }
    }

}
