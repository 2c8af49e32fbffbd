/*
 * Binds VideoCallActivity's mVideoCallView to the view with id R.id.videocall_webview when bind
 * runs, and sets the field back to null in unbind.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class VideoCallActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.VideoCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so ButterKnife reports an error that names this field if the layout
    // lacks the id.
    view = finder.findRequiredView(source, R.id.videocall_webview, "field 'mVideoCallView'");
    target.mVideoCallView = finder.castView(view, R.id.videocall_webview, "field 'mVideoCallView'");
  }

  @Override public void unbind(T target) {
    target.mVideoCallView = null;
  }
}
