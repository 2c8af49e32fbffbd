/*
 * Binds ImageListActivity's swipe container, recycler view and device-name text to its fields, and
 * wires the connect-status area to onDeviceSwitchClick. unbind nulls those fields, detaches the
 * click listener and throws if it is called twice.
 */
package com.obrilor.remotecontrol.tools.screencast.image;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

public class ImageListActivity_ViewBinding implements Unbinder {
  private ImageListActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View statusView;

  @UiThread
  public ImageListActivity_ViewBinding(ImageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageListActivity_ViewBinding(final ImageListActivity target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    // The description names the method, so a missing view reports which binding failed.
    statusView = Utils.findRequiredView(source, R.id.rl_connect_status, "method 'onDeviceSwitchClick'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled, so a double tap opens one picker.
    statusView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceSwitchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.mRecyclerView = null;
    target.mTvDeviceName = null;

    // Detaching the listener drops the reference to target held by the anonymous listener.
    statusView.setOnClickListener(null);
    statusView = null;
  }
}
