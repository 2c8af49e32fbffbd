/*
 * Attaches the five views of one TV list row to a ViewHolder's fields by id, and detaches them
 * again. The constructor fills the fields from the row view, and unbind sets them back to null.
 * The quoted field names only label the error Butter Knife raises when an id is missing from the
 * row layout.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TVSelectDialog$TVListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVSelectDialog.TVListAdapter.ViewHolder target;

  @UiThread
  public TVSelectDialog$TVListAdapter$ViewHolder_ViewBinding(
      TVSelectDialog.TVListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    // The divider is looked up as a plain View, so no type cast is checked for it.
    target.tvDivider = Utils.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
    target.tvItemSelect = Utils.findRequiredViewAsType(source, R.id.tv_item_select, "field 'tvItemSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVSelectDialog.TVListAdapter.ViewHolder target = this.target;
    // Clearing target below marks the binding as used, so a second unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvMac = null;
    target.ivStatus = null;
    target.tvDivider = null;
    target.tvItemSelect = null;
  }
}
