/*
 * Binds BaseTvListFragment's list view and refresh layout from its inflated view, and routes the
 * add-device button to its onClick. Unbinding clears the view fields.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ScrollSwipeRefreshLayout;

public class BaseTvListFragment$$ViewBinder<T extends BaseTvListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind if the id is absent, so these ids must exist in the
    // fragment's layout.
    view = finder.findRequiredView(source, R.id.videocall_contacts_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.videocall_contacts_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.videocall_contacts_refreshlayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.videocall_contacts_refreshlayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.videocall_add_device_btn, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps on the add-device button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the two fields are cleared; the click listener stays attached to the view.
    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
