/*
 * Binds the ripple container, icon, name and count views of one sheet row into a SheetAddMediaVH
 * holder, and unbind nulls them again. No click listeners are attached here, because the adapter
 * sets the row's ripple callback on each bind.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

public class SheetAddMediaActivity$SheetAddMediaAdapter$SheetAddMediaVH_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call sees null and throws.
   */
  private SheetAddMediaActivity.SheetAddMediaAdapter.SheetAddMediaVH target;

  @UiThread
  public SheetAddMediaActivity$SheetAddMediaAdapter$SheetAddMediaVH_ViewBinding(SheetAddMediaActivity.SheetAddMediaAdapter.SheetAddMediaVH target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row layout lacks the id or the view has a
    // different type.
    target.mRippleView = Utils.findRequiredViewAsType(source, R.id.sheet_ripple_view, "field 'mRippleView'", RippleView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.sheet_left_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.sheet_name, "field 'mName'", TextView.class);
    target.mSheetNum = Utils.findRequiredViewAsType(source, R.id.sheet_num, "field 'mSheetNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetAddMediaActivity.SheetAddMediaAdapter.SheetAddMediaVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRippleView = null;
    target.mIcon = null;
    target.mName = null;
    target.mSheetNum = null;
  }
}
