/*
 * Binds the six views of one sheet list row onto the matching fields of a SheetViewHolder when the
 * holder is constructed. unbind clears those same fields and can run only once per instance.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class SheetActivity$SheetAdapter$SheetViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind. A null value marks the bindings as already cleared.
   */
  private SheetActivity.SheetAdapter.SheetViewHolder target;

  @UiThread
  public SheetActivity$SheetAdapter$SheetViewHolder_ViewBinding(
      SheetActivity.SheetAdapter.SheetViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or has another view type. The
    // quoted field name appears in that error message.
    target.sheetLeftIcon = Utils.findRequiredViewAsType(source, R.id.sheet_left_icon, "field 'sheetLeftIcon'", ImageView.class);
    target.sheetName = Utils.findRequiredViewAsType(source, R.id.sheet_name, "field 'sheetName'", TextView.class);
    target.sheetTvName = Utils.findRequiredViewAsType(source, R.id.sheet_tv_name, "field 'sheetTvName'", TextView.class);
    target.sheetNum = Utils.findRequiredViewAsType(source, R.id.sheet_num, "field 'sheetNum'", TextView.class);
    target.sheetSyncBtn = Utils.findRequiredViewAsType(source, R.id.sheet_sync_btn, "field 'sheetSyncBtn'", Button.class);
    target.sheetMoreBtn = Utils.findRequiredViewAsType(source, R.id.sheet_more_btn, "field 'sheetMoreBtn'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetActivity.SheetAdapter.SheetViewHolder target = this.target;
    // A second unbind call fails here instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sheetLeftIcon = null;
    target.sheetName = null;
    target.sheetTvName = null;
    target.sheetNum = null;
    target.sheetSyncBtn = null;
    target.sheetMoreBtn = null;
  }
}
