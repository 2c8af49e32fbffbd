/*
 * Wires a star-search row holder to its layout: bind resolves the name text, the label text and
 * the ripple container by id, failing with an error naming the field if one is missing or of the
 * wrong type, and unbind nulls all three.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.SearchRippleView;

public class ProgramSearchAdapter$StarViewHolder$$ViewBinder<T extends ProgramSearchAdapter.StarViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_startsearch_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) finder.castView(view, R.id.tvprogram_startsearch_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_startsearch_startName, "field 'mStarTextView'");
    target.mStarTextView = (TextView) finder.castView(view, R.id.tvprogram_startsearch_startName, "field 'mStarTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_startsearch_layout, "field 'mItemLayout'");
    target.mItemLayout = (SearchRippleView) finder.castView(view, R.id.tvprogram_startsearch_layout, "field 'mItemLayout'");
  }

  /**
   * Clears the same three fields bind set, dropping the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mNameTextView = null;
    target.mStarTextView = null;
    target.mItemLayout = null;
  }
}
