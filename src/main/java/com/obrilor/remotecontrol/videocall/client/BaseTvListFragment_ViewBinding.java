/*
 * Binds BaseTvListFragment's views: the constructor finds the list and refresh layout by ID and
 * assigns them to the fragment's fields, failing if either is missing, and routes add-device
 * button clicks to onClick. unbind undoes all of this once, nulling the fields and detaching the
 * listener.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.ScrollSwipeRefreshLayout;

public class BaseTvListFragment_ViewBinding implements Unbinder {
  private BaseTvListFragment target;

  private View addDeviceButton;

  @UiThread
  public BaseTvListFragment_ViewBinding(final BaseTvListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.videocall_contacts_list, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.videocall_contacts_refreshlayout, "field 'mRefreshLayout'", ScrollSwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.videocall_add_device_btn, "method 'onClick'");
    addDeviceButton = view;
    // DebouncingOnClickListener drops clicks that follow too closely after one it has just
    // handled, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTvListFragment target = this.target;
    // Clearing target makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;

    addDeviceButton.setOnClickListener(null);
    addDeviceButton = null;
  }
}
