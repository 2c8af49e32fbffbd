/*
 * Attaches CastVideoActivity's device-name label and the click handler of the connect-status row
 * from a view tree, and detaches both in unbind.
 */
package com.obrilor.remotecontrol.tools.screencast.video;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class CastVideoActivity_ViewBinding implements Unbinder {
  private CastVideoActivity target;

  private View connectStatusView;

  @UiThread
  public CastVideoActivity_ViewBinding(CastVideoActivity target) {
    // With no explicit root, the activity window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CastVideoActivity_ViewBinding(final CastVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so the layout
    // must contain both views.
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_connect_status, "method 'onDeviceSwitchClick'");
    connectStatusView = view;
    // The debouncing listener drops clicks that arrive too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceSwitchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CastVideoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceName = null;

    connectStatusView.setOnClickListener(null);
    connectStatusView = null;
  }
}
