package com.obrilor.remotecontrol.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * findRequiredView fails when the layout lacks variety_list. unbind clears mList, so it must not
 * be used after onDestroyView.
 */
public class VarietyDialogFragment_ViewBinding implements Unbinder {
  private VarietyDialogFragment target;

  @UiThread
  public VarietyDialogFragment_ViewBinding(VarietyDialogFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.variety_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VarietyDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
