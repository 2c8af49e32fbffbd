/*
 * Connects a program-list row holder to its layout: bind finds sixteen required child views by
 * resource id and assigns each to the matching holder field, and unbind sets all sixteen fields
 * back to null. The views cover the row background, the optional section title, a left and a right
 * tile (each with image, corner icon, description and name) and the load-more footer with its
 * progress and tip views.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramAdapter$MyHolder$$ViewBinder<T extends ProgramAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the row layout must contain all sixteen ids or binding fails with
   * the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The outer row container, whose background bindRow switches between the top-divider and
    // no-divider styles.
    view = finder.findRequiredView(source, R.id.tv_gradview_item_layout, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.tv_gradview_item_layout, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_toplayout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.tv_gradview_item_toplayout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.tv_list_item_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.tv_list_item_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.tv_gradview_leftlayout, "field 'mLeftLayout'");
    target.mLeftLayout = finder.castView(view, R.id.tv_gradview_leftlayout, "field 'mLeftLayout'");
    // The left tile's image and corner icon; the same pattern repeats for the right tile with the
    // ids ending in right.
    view = finder.findRequiredView(source, R.id.tv_gradview_item_img_left, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.tv_gradview_item_img_left, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_type_left, "field 'mType'");
    target.mType = finder.castView(view, R.id.tv_gradview_item_type_left, "field 'mType'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_desc_left, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_gradview_item_desc_left, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_name_left, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_gradview_item_name_left, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_gradview_rightlayout, "field 'mRightLayout'");
    target.mRightLayout = finder.castView(view, R.id.tv_gradview_rightlayout, "field 'mRightLayout'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_img_right, "field 'mImageViewRight'");
    target.mImageViewRight = finder.castView(view, R.id.tv_gradview_item_img_right, "field 'mImageViewRight'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_type_right, "field 'mTypeRight'");
    target.mTypeRight = finder.castView(view, R.id.tv_gradview_item_type_right, "field 'mTypeRight'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_desc_right, "field 'mDescRight'");
    target.mDescRight = finder.castView(view, R.id.tv_gradview_item_desc_right, "field 'mDescRight'");
    view = finder.findRequiredView(source, R.id.tv_gradview_item_name_right, "field 'mNameRight'");
    target.mNameRight = finder.castView(view, R.id.tv_gradview_item_name_right, "field 'mNameRight'");
    // The footer stays hidden unless bindRow shows it on the last row.
    view = finder.findRequiredView(source, R.id.layout_load_more, "field 'mLoadMoreLayout'");
    // No cast is needed here because the footer field is declared as a plain View.
    target.mLoadMoreLayout = view;
    view = finder.findRequiredView(source, R.id.tv_item_loadingmore, "field 'mLoadingMore'");
    target.mLoadingMore = finder.castView(view, R.id.tv_item_loadingmore, "field 'mLoadingMore'");
    view = finder.findRequiredView(source, R.id.tv_item_tip, "field 'mItemTip'");
    target.mItemTip = finder.castView(view, R.id.tv_item_tip, "field 'mItemTip'");
  }

  /**
   * Clearing every field means the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mItemLayout = null;
    target.mTitleLayout = null;
    target.mTitleTextView = null;
    target.mLeftLayout = null;
    target.mImageView = null;
    target.mType = null;
    target.mDesc = null;
    target.mName = null;
    target.mRightLayout = null;
    target.mImageViewRight = null;
    target.mTypeRight = null;
    target.mDescRight = null;
    target.mNameRight = null;
    target.mLoadMoreLayout = null;
    target.mLoadingMore = null;
    target.mItemTip = null;
  }
}
