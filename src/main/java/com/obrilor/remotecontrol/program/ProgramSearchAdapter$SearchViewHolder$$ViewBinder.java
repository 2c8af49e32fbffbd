/*
 * Wires the nine views of a media search row into a SearchViewHolder for ButterKnife. bind
 * resolves each id against source in turn, casts the found view to the field's declared type and
 * assigns it. unbind sets the same nine fields back to null, so the holder no longer keeps its
 * row's views. Each field assigned in bind is cleared in unbind.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramSearchAdapter$SearchViewHolder$$ViewBinder<T extends ProgramSearchAdapter.SearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // inflated row. A layout without any of these ids therefore breaks when the holder is built,
    // not later on a null field.
    view = finder.findRequiredView(source, R.id.tvprogram_search_item_img, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.tvprogram_search_item_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_name, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.tvprogram_search_name, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_score, "field 'mScoreTextView'");
    target.mScoreTextView = finder.castView(view, R.id.tvprogram_search_score, "field 'mScoreTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_categories, "field 'mCategroiesTextView'");
    target.mCategroiesTextView = finder.castView(view, R.id.tvprogram_search_categories, "field 'mCategroiesTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_year, "field 'mYearTextView'");
    target.mYearTextView = finder.castView(view, R.id.tvprogram_search_year, "field 'mYearTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_playbtn, "field 'mPlayBtn'");
    target.mPlayBtn = finder.castView(view, R.id.tvprogram_search_playbtn, "field 'mPlayBtn'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_remoteplaybtn, "field 'mRemotePlayBtn'");
    target.mRemotePlayBtn = finder.castView(view, R.id.tvprogram_search_remoteplaybtn, "field 'mRemotePlayBtn'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_btnlayout, "field 'mBtnLayout'");
    target.mBtnLayout = finder.castView(view, R.id.tvprogram_search_btnlayout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_item_layout, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.tvprogram_search_item_layout, "field 'mItemLayout'");
  }

  /**
   * After this runs, any use of these fields reads null until bind runs again on a row.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTextView = null;
    target.mScoreTextView = null;
    target.mCategroiesTextView = null;
    target.mYearTextView = null;
    target.mPlayBtn = null;
    target.mRemotePlayBtn = null;
    target.mBtnLayout = null;
    target.mItemLayout = null;
  }
}
