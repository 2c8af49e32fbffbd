/*
 * Connects the fragment's swipe container, app grid and tips text to the views in
 * fragment_tv_app_list when ButterKnife.bind runs in onCreateView, and nulls them on unbind. Each
 * lookup throws if its id is missing or the view has another type.
 */
package com.obrilor.remotecontrol.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TvAppListFragment_ViewBinding implements Unbinder {
  private TvAppListFragment target;

  @UiThread
  public TvAppListFragment_ViewBinding(TvAppListFragment target, View source) {
    this.target = target;

    // initViews relies on swipeContainer and mRecyclerView being set here before it runs.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mErrorTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvAppListFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.mRecyclerView = null;
    target.mErrorTips = null;
  }
}
