/*
 * Butter Knife binding for ControlActivity. The constructor finds the name label, top bar and mode
 * button in the given view, stores them in the activity's fields, and wires the mode, close and
 * switch buttons to onViewClicked through debouncing listeners; unbind undoes this once.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ControlActivity_ViewBinding implements Unbinder {
  private ControlActivity target;

  private View modelButtonView;
  private View closeButtonView;
  private View switchButtonView;

  @UiThread
  public ControlActivity_ViewBinding(ControlActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlActivity_ViewBinding(final ControlActivity target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'mName'", TextView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.rl_top_layout, "field 'mTopLayout'", RelativeLayout.class);
    // Required lookups throw if the id is missing from the layout, naming the field or method in
    // the message.
    view = Utils.findRequiredView(source, R.id.iv_model, "field 'mModelBtn' and method 'onViewClicked'");
    target.mModelBtn = Utils.castView(view, R.id.iv_model, "field 'mModelBtn'", Button.class);
    modelButtonView = view;
    // The debouncing listener drops clicks that come too close together, on top of the activity's
    // own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onViewClicked'");
    switchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ControlActivity target = this.target;
    // Target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mTopLayout = null;
    target.mModelBtn = null;

    // Removing the listeners leaves the views with no reference back to the activity.
    modelButtonView.setOnClickListener(null);
    modelButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    switchButtonView.setOnClickListener(null);
    switchButtonView = null;
  }
}
