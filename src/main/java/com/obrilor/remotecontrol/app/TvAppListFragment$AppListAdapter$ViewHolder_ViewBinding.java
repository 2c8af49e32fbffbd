/*
 * Looks up an app cell's icon, label and uninstall button by id and stores them in a ViewHolder
 * when ButterKnife.bind runs in that holder's constructor. unbind nulls them again, and each
 * lookup throws if the id is missing from item_grid_app_list or the view has another type.
 */
package com.obrilor.remotecontrol.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TvAppListFragment$AppListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TvAppListFragment.AppListAdapter.ViewHolder target;

  @UiThread
  public TvAppListFragment$AppListAdapter$ViewHolder_ViewBinding(TvAppListFragment.AppListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    // The btnUninstall field is bound to the view with id iv_delete, so the layout must keep that
    // id.
    target.btnUninstall = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'btnUninstall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvAppListFragment.AppListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppIcon = null;
    target.tvAppName = null;
    target.btnUninstall = null;
  }
}
