/*
 * Binds ControlFragment's mLayout to the control_layout view and clears it again on unbind;
 * ControlFragment creates it through ButterKnife.bind in onCreateView.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ControlFragment_ViewBinding implements Unbinder {
  private ControlFragment target;

  @UiThread
  public ControlFragment_ViewBinding(ControlFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RelativeLayout.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlFragment target = this.target;
    // A second unbind throws, which is why ControlFragment sets its unbinder to null after the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
  }
}
