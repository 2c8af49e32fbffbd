/*
 * Fills every view field of a full search-result row holder from the row's layout, and clears them
 * again. bind resolves eleven ids in turn, each through findRequiredView and then castView, so the
 * holder is either fully populated or binding stops with an error naming the field whose view is
 * missing or of the wrong type. unbind nulls the same eleven fields so the holder keeps no view
 * references.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.SearchRippleView;
import com.obrilor.remotecontrol.view.program.ProgramMediaBtn;

public class ProgramSearchAdapter$SearchViewHolder$$ViewBinder<T extends ProgramSearchAdapter.SearchViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row view passed in by ButterKnife.bind; the single local view is reused
   * for each lookup, and the description strings only feed error messages.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_search_item_img, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.tvprogram_search_item_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_name, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.tvprogram_search_name, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_score, "field 'mScoreTextView'");
    target.mScoreTextView = (TextView) finder.castView(view, R.id.tvprogram_search_score, "field 'mScoreTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_categories, "field 'mCategroiesTextView'");
    target.mCategroiesTextView = (TextView) finder.castView(view, R.id.tvprogram_search_categories, "field 'mCategroiesTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_year, "field 'mYearTextView'");
    target.mYearTextView = (TextView) finder.castView(view, R.id.tvprogram_search_year, "field 'mYearTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_country, "field 'mCountryTextView'");
    target.mCountryTextView = (TextView) finder.castView(view, R.id.tvprogram_search_country, "field 'mCountryTextView'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_playbtn, "field 'mPlayBtn'");
    target.mPlayBtn = (ProgramMediaBtn) finder.castView(view, R.id.tvprogram_search_playbtn, "field 'mPlayBtn'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_remoteplaybtn, "field 'mRemotePlayBtn'");
    target.mRemotePlayBtn = (ProgramMediaBtn) finder.castView(view, R.id.tvprogram_search_remoteplaybtn, "field 'mRemotePlayBtn'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_collectionbtn, "field 'mCollectionBtn'");
    target.mCollectionBtn = (ProgramMediaBtn) finder.castView(view, R.id.tvprogram_search_collectionbtn, "field 'mCollectionBtn'");
    // mBtnLayout and mItemLayout are bound last; the adapter later passes mBtnLayout to
    // mItemLayout.setNoResponseArea, so both must belong to the same row.
    view = finder.findRequiredView(source, R.id.tvprogram_search_btnlayout, "field 'mBtnLayout'");
    target.mBtnLayout = (LinearLayout) finder.castView(view, R.id.tvprogram_search_btnlayout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_item_layout, "field 'mItemLayout'");
    target.mItemLayout = (SearchRippleView) finder.castView(view, R.id.tvprogram_search_item_layout, "field 'mItemLayout'");
  }

  /**
   * Must mirror bind field for field; after this the holder's views are null, so it can no longer
   * update a row.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTextView = null;
    target.mScoreTextView = null;
    target.mCategroiesTextView = null;
    target.mYearTextView = null;
    target.mCountryTextView = null;
    target.mPlayBtn = null;
    target.mRemotePlayBtn = null;
    target.mCollectionBtn = null;
    target.mBtnLayout = null;
    target.mItemLayout = null;
  }
}
