/*
 * Connects a hot-search row holder to its layout: bind looks up the one required text view by id
 * and stores it in the holder, and unbind clears that field again.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramSearchAdapter$HotSearchViewHolder$$ViewBinder<T extends ProgramSearchAdapter.HotSearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_hotsearch_textview, "field 'mHotTextView'");
    target.mHotTextView = (TextView) finder.castView(view, R.id.tvprogram_hotsearch_textview, "field 'mHotTextView'");
  }

  @Override public void unbind(T target) {
    target.mHotTextView = null;
  }
}
