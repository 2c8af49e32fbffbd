/*
 * Fills the five view fields of a VarietyViewHolder from a variety still item and empties them
 * again on unbind. Each lookup requires its id to exist with the stated type, so the item layout
 * must contain all five views. The clickable container is taken as a RippleView. The holder
 * reference is the only state kept, and clearing it marks the binding as spent.
 */
package com.obrilor.remotecontrol.widget.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

public class TVProgramEpisodeInfoLayout$VarietyViewHolder_ViewBinding implements Unbinder {
  private TVProgramEpisodeInfoLayout.VarietyViewHolder mHolder;

  @UiThread
  public TVProgramEpisodeInfoLayout$VarietyViewHolder_ViewBinding(TVProgramEpisodeInfoLayout.VarietyViewHolder holder,
      View source) {
    this.mHolder = holder;

    holder.mImg = Utils.findRequiredViewAsType(source, R.id.variety_img, "field 'mImg'", ImageView.class);
    holder.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.variety_update_time, "field 'mUpdateTime'", TextView.class);
    holder.mSelectImg = Utils.findRequiredViewAsType(source, R.id.variety_select, "field 'mSelectImg'", ImageView.class);
    holder.mDesc = Utils.findRequiredViewAsType(source, R.id.variety_desc, "field 'mDesc'", TextView.class);
    holder.mLayout = Utils.findRequiredViewAsType(source, R.id.variety_layout, "field 'mLayout'", RippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVProgramEpisodeInfoLayout.VarietyViewHolder holder = this.mHolder;
    // Guards against repeated unbind: once mHolder is null the bindings are gone, and a second
    // call throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.mHolder = null;

      holder.mImg = null;
      holder.mUpdateTime = null;
      holder.mSelectImg = null;
      holder.mDesc = null;
      holder.mLayout = null;

  }
}
