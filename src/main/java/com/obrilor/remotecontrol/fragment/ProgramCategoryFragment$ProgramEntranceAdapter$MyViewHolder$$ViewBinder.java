/*
 * Attaches the seven views of one program grid cell to the holder's fields by id, and unbind sets
 * each back to null. Every lookup is required, so bind fails if a cell layout lacks any of these
 * ids. Both layouts the adapter inflates must therefore carry all seven.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramCategoryFragment$ProgramEntranceAdapter$MyViewHolder$$ViewBinder<T extends com.obrilor.remotecontrol.fragment.ProgramCategoryFragment.ProgramEntranceAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted description only names the field in the error raised when that id is absent.
    view = finder.findRequiredView(source, R.id.tv_special_gradviewlayout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.tv_special_gradviewlayout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_corner, "field 'mCorner'");
    target.mCorner = finder.castView(view, R.id.tv_special_gradview_item_corner, "field 'mCorner'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_img, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.tv_special_gradview_item_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_special_gradview_item_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_special_gradview_item_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.btn_tv_play, "field 'mPlayBtn'");
    target.mPlayBtn = finder.castView(view, R.id.btn_tv_play, "field 'mPlayBtn'");
    view = finder.findRequiredView(source, R.id.rl_score_bg, "field 'mScoreBg'");
    target.mScoreBg = finder.castView(view, R.id.rl_score_bg, "field 'mScoreBg'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.tv_score, "field 'mScore'");
  }

  @Override
  public void unbind(T target) {
    // After this the holder no longer refers to its views, so touching any of these fields would
    // throw a NullPointerException.
    target.mLayout = null;
    target.mCorner = null;
    target.mImageView = null;
    target.mName = null;
    target.mPlayBtn = null;
    target.mScoreBg = null;
    target.mScore = null;
  }
}
