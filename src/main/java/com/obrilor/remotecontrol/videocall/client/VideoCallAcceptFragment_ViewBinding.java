/*
 * Connects VideoCallAcceptFragment's annotated fields and its onClick method to the views in its
 * layout. The constructor looks up the caller text and both buttons by ID and gives each button a
 * DebouncingOnClickListener that calls target.onClick. unbind clears those fields and listeners,
 * and a second unbind throws IllegalStateException.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VideoCallAcceptFragment_ViewBinding implements Unbinder {
  private VideoCallAcceptFragment target;

  /**
   * The button views are kept here so unbind can still remove their listeners after the fragment's
   * fields are set to null.
   */
  private View viewHangup;

  private View viewAcceptDial;

  @UiThread
  public VideoCallAcceptFragment_ViewBinding(final VideoCallAcceptFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an ID is missing from source, so the layout must
    // contain all three views.
    target.mCaller = Utils.findRequiredViewAsType(source, R.id.call_accept_caller, "field 'mCaller'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_accept_hangup, "field 'mHangup' and method 'onClick'");
    target.mHangup = Utils.castView(view, R.id.call_accept_hangup, "field 'mHangup'", ImageButton.class);
    viewHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_accept_dial, "field 'mAcceptDial' and method 'onClick'");
    target.mAcceptDial = Utils.castView(view, R.id.call_accept_dial, "field 'mAcceptDial'", ImageButton.class);
    viewAcceptDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallAcceptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaller = null;
    target.mHangup = null;
    target.mAcceptDial = null;

    viewHangup.setOnClickListener(null);
    viewHangup = null;
    viewAcceptDial.setOnClickListener(null);
    viewAcceptDial = null;
  }
}
