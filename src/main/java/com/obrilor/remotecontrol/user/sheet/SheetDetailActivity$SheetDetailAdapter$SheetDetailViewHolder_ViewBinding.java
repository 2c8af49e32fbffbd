/*
 * Binds a sheet-detail row's icon, name and time views to SheetDetailViewHolder when its
 * constructor calls ButterKnife.bind. Each id is looked up under the given row view, and a missing
 * view or one of another type throws. unbind clears those fields and the target, so the bindings
 * can be released only once.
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

public class SheetDetailActivity$SheetDetailAdapter$SheetDetailViewHolder_ViewBinding implements Unbinder {
  private SheetDetailActivity.SheetDetailAdapter.SheetDetailViewHolder target;

  @UiThread
  public SheetDetailActivity$SheetDetailAdapter$SheetDetailViewHolder_ViewBinding(SheetDetailActivity.SheetDetailAdapter.SheetDetailViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.sheet_left_icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.sheet_name, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.sheet_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SheetDetailActivity.SheetDetailAdapter.SheetDetailViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mTime = null;
  }
}
