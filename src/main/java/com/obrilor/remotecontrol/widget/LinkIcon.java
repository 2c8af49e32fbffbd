/*
 * Image view that shows one of two header drawables, depending on whether CommonUtils reports a TV
 * connection. It refreshes the image on each local ACTION_CONNECT broadcast. The receiver is
 * registered when the view is built and again on attach, and it is removed on detach. The
 * localBroadcastManager field acts as the registration flag, so repeated register or unregister
 * calls do nothing.
 */
package com.obrilor.remotecontrol.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.common.Constants;
import com.obrilor.remotecontrol.util.CommonUtils;

public class LinkIcon extends AppCompatImageView {
    public LinkIcon(Context context) {
        super(context);
        init(context);
    }

    public LinkIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Non-null exactly while statusReceiver is registered; both register and unregister check it,
     * which keeps one registration even though init and onAttachedToWindow both register.
     */
    private LocalBroadcastManager localBroadcastManager = null;

    private void init(Context context) {
        setContentDescription("float button");
        updateStatusIcon();
        registerStatusReceiver(context);
    }

    /**
     * Reads the connection state again on each call rather than caching it, so the image always
     * matches the latest check.
     */
    private void updateStatusIcon() {
        if (CommonUtils.isTvConnected(false)) {
            setImageResource(R.drawable.icon_header_tv_connected);
        } else {
            setImageResource(R.drawable.icon_header_tv_unconnect);
        }
    }

    private void registerStatusReceiver(Context context) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.ACTION_CONNECT);
            localBroadcastManager.registerReceiver(statusReceiver, filter);
        }
    }

    /**
     * Clearing the manager afterwards lets a later attach register again.
     */
    private void unregisterStatusReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(statusReceiver);
            localBroadcastManager = null;
        }
    }

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only ACTION_CONNECT, so any broadcast that passes simply triggers a
            // fresh read of the connection state.
            if (intent.getAction().equals(Constants.ACTION_CONNECT)) {
                updateStatusIcon();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterStatusReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Broadcasts sent while the view was detached were missed, so the icon is refreshed before
        // listening again.
        updateStatusIcon();
        registerStatusReceiver(getContext());
    }
}
