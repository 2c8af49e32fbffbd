/*
 * Binds two child views of a LinkTipLayout into its mItem and mWifiName fields by id, and nulls
 * both fields when unbound. It implements Butterknife's Unbinder, so its owner calls unbind once
 * when the views are torn down.
 */
package com.obrilor.remotecontrol.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class LinkTipLayout_ViewBinding implements Unbinder {
  private LinkTipLayout target;

  @UiThread
  public LinkTipLayout_ViewBinding(LinkTipLayout target) {
    // Uses the layout itself as the root view for the id lookups.
    this(target, target);
  }

  @UiThread
  public LinkTipLayout_ViewBinding(LinkTipLayout target, View source) {
    this.target = target;

    // Butterknife throws if the id is missing or has the wrong type; the quoted field name goes
    // into that error message.
    target.mItem = Utils.findRequiredViewAsType(source, R.id.rl_connect_status, "field 'mItem'", RelativeLayout.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mWifiName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkTipLayout target = this.target;
    // A second unbind fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItem = null;
    target.mWifiName = null;
  }
}
