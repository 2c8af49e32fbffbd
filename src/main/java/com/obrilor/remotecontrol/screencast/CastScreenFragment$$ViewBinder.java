/*
 * Looks up the two views a CastScreenFragment needs by their layout ids and stores them in its
 * fields, then clears those fields again on unbind.
 */
package com.obrilor.remotecontrol.screencast;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastScreenFragment$$ViewBinder<T extends CastScreenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment stops
   * holding views of a layout that has been torn down.
   */
  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.mRecyclerView = null;
  }
}
