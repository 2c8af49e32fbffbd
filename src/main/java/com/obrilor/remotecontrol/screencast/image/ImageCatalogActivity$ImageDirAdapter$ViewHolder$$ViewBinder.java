/*
 * Binds the views of a folder card for the holder in ImageCatalogActivity's adapter: the clickable
 * item layout, four thumbnail image views and the title text. Each is looked up by id in the
 * source view and cast to its field's type. Every id is required, so a layout missing one fails
 * the bind. Unbind nulls all six fields so the holder no longer references those views.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ImageCatalogActivity$ImageDirAdapter$ViewHolder$$ViewBinder<T extends ImageCatalogActivity.ImageDirAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'item'");
    target.item = finder.castView(view, R.id.rl_item, "field 'item'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv_1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv_2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.iv_3, "field 'iv3'");
    view = finder.findRequiredView(source, R.id.iv_4, "field 'iv4'");
    target.iv4 = finder.castView(view, R.id.iv_4, "field 'iv4'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.title = null;
  }
}
