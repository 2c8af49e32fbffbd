/*
 * Fills a tools grid cell's three holder fields from the cell view by id. findRequiredViewAsType
 * fails if a view is missing or has another type. unbind clears the same fields and can run only
 * once per binding.
 */
package com.obrilor.remotecontrol.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ToolsFragment$ToolsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ToolsFragment.ToolsAdapter.MyViewHolder holder;

  @UiThread
  public ToolsFragment$ToolsAdapter$MyViewHolder_ViewBinding(ToolsFragment.ToolsAdapter.MyViewHolder target,
      View source) {
    holder = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.rl_recycle_item, "field 'layout'", RelativeLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.tools_icon, "field 'mIcon'", ImageView.class);
    target.mToolName = Utils.findRequiredViewAsType(source, R.id.tools_text, "field 'mToolName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsFragment.ToolsAdapter.MyViewHolder holder = this.holder;
    // The holder reference is nulled before the fields are cleared, so a second unbind finds null
    // here and throws instead of clearing twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.layout = null;
    holder.mIcon = null;
    holder.mToolName = null;
  }
}
