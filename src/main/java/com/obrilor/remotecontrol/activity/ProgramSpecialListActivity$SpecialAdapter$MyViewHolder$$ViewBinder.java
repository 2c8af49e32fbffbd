/*
 * Attaches a list row's views to a SpecialAdapter.MyViewHolder: bind looks each required view up
 * by its resource ID in the source and casts it into the matching holder field, covering the
 * ripple container, image, name, button row, play, remote play, collect area and collect icon, and
 * unbind sets all eight fields back to null.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramSpecialListActivity$SpecialAdapter$MyViewHolder$$ViewBinder<T extends ProgramSpecialListActivity.SpecialAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is given a field description so that its error names the holder field when
    // the ID is missing from the row layout.
    view = finder.findRequiredView(source, R.id.tv_special_gradview_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.tv_special_gradview_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_img, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.tv_special_gradview_item_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.tv_special_gradview_item_name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_btnlayout, "field 'mBtnLayout'");
    target.mBtnLayout = finder.castView(view, R.id.tv_special_gradview_item_btnlayout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_playbtn, "field 'mPlayBtn'");
    target.mPlayBtn = finder.castView(view, R.id.tv_special_gradview_item_playbtn, "field 'mPlayBtn'");
    // The remote play button is stored in mVodBtn, which the adapter wires to the TV selection and
    // VOD playback flow.
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_remoteplaybtn, "field 'mVodBtn'");
    target.mVodBtn = finder.castView(view, R.id.tv_special_gradview_item_remoteplaybtn, "field 'mVodBtn'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_collect_layout, "field 'mCollectLayout'");
    target.mCollectLayout = finder.castView(view, R.id.tv_special_gradview_item_collect_layout, "field 'mCollectLayout'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_collect, "field 'mCollectBtn'");
    target.mCollectBtn = finder.castView(view, R.id.tv_special_gradview_item_collect, "field 'mCollectBtn'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.mLayout = null;
    target.mImageView = null;
    target.mNameTextView = null;
    target.mBtnLayout = null;
    target.mPlayBtn = null;
    target.mVodBtn = null;
    target.mCollectLayout = null;
    target.mCollectBtn = null;
  }
}
