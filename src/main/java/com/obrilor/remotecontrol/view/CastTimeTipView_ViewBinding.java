package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class CastTimeTipView_ViewBinding implements Unbinder {
  private CastTimeTipView target;

  @UiThread
  public CastTimeTipView_ViewBinding(CastTimeTipView target) {
    this(target, target);
  }

  @UiThread
  public CastTimeTipView_ViewBinding(CastTimeTipView target, View source) {
    this.target = target;

    target.mCastTimeText = Utils.findRequiredViewAsType(source, R.id.tv_cast_time_text, "field 'mCastTimeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CastTimeTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view reference after unbinding.
    target.mCastTimeText = null;
  }
}
