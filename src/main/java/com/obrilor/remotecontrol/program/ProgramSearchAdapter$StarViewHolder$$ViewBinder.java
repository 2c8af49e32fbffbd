/*
 * Attaches the star search row's name label, tag label and ripple layout to a StarViewHolder: bind
 * finds and casts each required view from source, and unbind nulls all three fields.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramSearchAdapter$StarViewHolder$$ViewBinder<T extends ProgramSearchAdapter.StarViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error raised when the id is missing from the row.
    view = finder.findRequiredView(source, R.id.tvprogram_startsearch_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.tvprogram_startsearch_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_startsearch_startName, "field 'mStarTextView'");
    target.mStarTextView = finder.castView(view, R.id.tvprogram_startsearch_startName, "field 'mStarTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_startsearch_layout, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.tvprogram_startsearch_layout, "field 'mItemLayout'");
  }

  /**
   * Clears the same three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mNameTextView = null;
    target.mStarTextView = null;
    target.mItemLayout = null;
  }
}
