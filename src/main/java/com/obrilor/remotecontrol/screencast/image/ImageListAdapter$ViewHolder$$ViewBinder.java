/*
 * Finds the thumbnail image and the clickable item layout inside one grid cell and stores them in
 * the view holder's fields; unbind clears both.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ImageListAdapter$ViewHolder$$ViewBinder<T extends ImageListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup makes a missing id fail at bind time rather than later in
    // onBindViewHolder.
    view = finder.findRequiredView(source, R.id.rl_item, "field 'item'");
    target.item = finder.castView(view, R.id.rl_item, "field 'item'");
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'thumbnail'");
  }

  @Override
  public void unbind(T target) {
    target.item = null;
    target.thumbnail = null;
  }
}
