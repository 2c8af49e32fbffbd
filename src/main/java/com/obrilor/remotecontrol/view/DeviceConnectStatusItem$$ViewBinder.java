package com.obrilor.remotecontrol.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Every view is required; findRequiredView fails when an id is missing, so all three fields are
 * non-null after bind.
 */
public class DeviceConnectStatusItem$$ViewBinder<T extends DeviceConnectStatusItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_device_connect, "field 'statusDeviceConnect'");
    target.statusDeviceConnect = finder.castView(view, R.id.status_device_connect, "field 'statusDeviceConnect'");
    view = finder.findRequiredView(source, R.id.status_arrow, "field 'statusArrow'");
    target.statusArrow = finder.castView(view, R.id.status_arrow, "field 'statusArrow'");
    view = finder.findRequiredView(source, R.id.status_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.status_layout, "field 'layout'");
  }

  /**
   * Clearing the fields drops the view references; setConnectStatus then returns early.
   */
  @Override public void unbind(T target) {
    target.statusDeviceConnect = null;
    target.statusArrow = null;
    target.layout = null;
  }
}
