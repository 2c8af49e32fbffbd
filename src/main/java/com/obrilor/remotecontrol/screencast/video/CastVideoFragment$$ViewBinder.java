/*
 * Connects CastVideoFragment to its inflated view. bind finds the swipe container and the recycler
 * view by id in source, casts them and stores them on the target, and unbind nulls both fields.
 * Both lookups are required, so a layout lacking either id fails at bind time.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastVideoFragment$$ViewBinder<T extends CastVideoFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");

    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.swipeContainer = null;
    target.mRecyclerView = null;
  }
}
