/*
 * Fills the system-app tile holder's item layout and four icons when ButterKnife.bind runs in
 * SystemAppsViewHolder's constructor, and unbind later nulls the same fields.
 */
package com.obrilor.remotecontrol.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Binds the SystemAppsViewHolder fields by view id. findRequiredViewAsType throws if an id is missing or
 * has another type, so item_sys_app must contain all five views.
 */
public class TvAppListFragment$AppListAdapter$SystemAppsViewHolder_ViewBinding implements Unbinder {
  private TvAppListFragment.AppListAdapter.SystemAppsViewHolder target;

  @UiThread
  public TvAppListFragment$AppListAdapter$SystemAppsViewHolder_ViewBinding(TvAppListFragment.AppListAdapter.SystemAppsViewHolder target,
      View source) {
    // The holder is kept so that unbind clears the same instance that was filled here.
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
    target.icon4 = Utils.findRequiredViewAsType(source, R.id.icon4, "field 'icon4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvAppListFragment.AppListAdapter.SystemAppsViewHolder target = this.target;
    // A second unbind throws instead of passing silently. The reference is dropped before the
    // fields are nulled, so this binding no longer holds the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.icon4 = null;
  }
}
