package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

public class VarietyDialogFragment$VarietyViewHolder_ViewBinding implements Unbinder {
  private VarietyDialogFragment.VarietyViewHolder target;

  @UiThread
  public VarietyDialogFragment$VarietyViewHolder_ViewBinding(VarietyDialogFragment.VarietyViewHolder target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.variety_img, "field 'mImg'", ImageView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.variety_update_time, "field 'mUpdateTime'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.variety_desc, "field 'mDesc'", TextView.class);
    target.mSelectImg = Utils.findRequiredViewAsType(source, R.id.variety_select, "field 'mSelectImg'", ImageView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.variety_layout, "field 'mLayout'", RippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyDialogFragment.VarietyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mUpdateTime = null;
    target.mDesc = null;
    target.mSelectImg = null;
    target.mLayout = null;
  }
}
