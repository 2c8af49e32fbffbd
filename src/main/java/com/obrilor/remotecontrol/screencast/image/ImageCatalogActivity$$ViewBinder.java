/*
 * Looks up ImageCatalogActivity's swipe-to-refresh container and recycler view by id in the source
 * on bind, and nulls both fields on unbind. Both ids are required, so a layout missing either one
 * fails the bind.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ImageCatalogActivity$$ViewBinder<T extends ImageCatalogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.mRecyclerView = null;
  }
}
