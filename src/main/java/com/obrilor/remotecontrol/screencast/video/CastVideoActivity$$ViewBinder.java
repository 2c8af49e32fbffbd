/*
 * Wires a CastVideoActivity to its layout: bind looks up the device-name text view and the
 * connection-status row by id, stores the text view in the activity field and gives the row a
 * debounced click listener that calls onDeviceSwitchClick.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class CastVideoActivity$$ViewBinder<T extends CastVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'");
    target.mTvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'mTvDeviceName'");
    view = finder.findRequiredView(source, R.id.rl_connect_status, "method 'onDeviceSwitchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeviceSwitchClick();
      }
    });
  }

  /**
   * Only the stored field is cleared here; the click listener stays attached to the row view.
   */
  @Override public void unbind(T target) {
    target.mTvDeviceName = null;
  }
}
