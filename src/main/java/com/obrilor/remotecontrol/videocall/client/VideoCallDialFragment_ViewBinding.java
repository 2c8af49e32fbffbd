/*
 * Binds VideoCallDialFragment's dialTo text view and sends taps on the hang-up button to the
 * fragment's no-argument onClick through a debouncing listener. unbind clears the field and
 * detaches the listener, and it throws if called a second time.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VideoCallDialFragment_ViewBinding implements Unbinder {
    private VideoCallDialFragment fragment;
    private View hangupView;

    @UiThread
    public VideoCallDialFragment_ViewBinding(final VideoCallDialFragment fragment, View source) {
        this.fragment = fragment;
        fragment.dialTo = Utils.findRequiredViewAsType(source, R.id.dial_to, "field 'dialTo'", TextView.class);
        View findRequiredView = Utils.findRequiredView(source, R.id.call_dial_hangup, "method 'onClick'");
        // The hang-up view is kept here only so unbind can remove its listener, since the fragment
        // has no field for it.
        this.hangupView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                fragment.onClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        VideoCallDialFragment videoCallDialFragment = this.fragment;
        if (videoCallDialFragment != null) {
            this.fragment = null;
            videoCallDialFragment.dialTo = null;
            // Removing the listener stops a late tap from calling onClick on a fragment whose
            // views are already cleared.
            this.hangupView.setOnClickListener(null);
            this.hangupView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
