/*
 * Wires the image list screen's views into its fields and sends taps on the connection-status area
 * to onDeviceSwitchClick. bind must run before those fields are used, and unbind clears them.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class ImageListActivity$$ViewBinder<T extends ImageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'");
    target.mTvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'mTvDeviceName'");
    view = finder.findRequiredView(source, R.id.rl_connect_status, "method 'onDeviceSwitchClick'");
    // The debouncing listener drops a tap that comes right after another one, so a double tap
    // opens the renderer picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceSwitchClick();
      }
    });
  }

  /**
   * Only the three view fields are nulled here; the click listener stays on the view itself.
   */
  @Override
  public void unbind(T target) {
    target.swipeContainer = null;
    target.mRecyclerView = null;
    target.mTvDeviceName = null;
  }
}
