/*
 * Binds one time-limit row's label and its selection marker to an ItemViewHolder. The holder's
 * constructor runs this, so every row created by the adapter gets its own references. Both ids
 * must exist in the row layout, and unbind nulls both fields.
 */
package com.obrilor.remotecontrol.tv.children;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TimeSelectDialogFragment$TimeLimitAdapter$ItemViewHolder$$ViewBinder<T extends TimeSelectDialogFragment.TimeLimitAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_text, "field 'itemText'");
    target.itemText = finder.castView(view, R.id.item_text, "field 'itemText'");
    view = finder.findRequiredView(source, R.id.item_select, "field 'itemSelect'");
    target.itemSelect = finder.castView(view, R.id.item_select, "field 'itemSelect'");
  }

  @Override public void unbind(T target) {
    target.itemText = null;
    target.itemSelect = null;
  }
}
