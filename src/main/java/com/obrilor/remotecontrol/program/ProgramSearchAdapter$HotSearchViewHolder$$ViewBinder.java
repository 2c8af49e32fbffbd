/*
 * Binds the hot-search row's one text view for ButterKnife: bind finds the required view in
 * source, casts it and stores it on the holder, and unbind clears that reference again.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramSearchAdapter$HotSearchViewHolder$$ViewBinder<T extends ProgramSearchAdapter.HotSearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_hotsearch_textview, "field 'mHotTextView'");
    target.mHotTextView = finder.castView(view, R.id.tvprogram_hotsearch_textview, "field 'mHotTextView'");
  }

  @Override public void unbind(T target) {
    target.mHotTextView = null;
  }
}
