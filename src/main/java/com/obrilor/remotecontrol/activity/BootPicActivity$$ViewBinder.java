/*
 * Connects BootPicActivity's annotated fields and click handlers to the views in its layout. bind
 * looks up each view by id through the Finder, casts it to the field's type and stores it on the
 * target. It then attaches click listeners that call the matching activity method. unbind clears
 * the stored fields so the activity stops holding the views. bind must run after the layout is
 * set, because every lookup is required.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class BootPicActivity$$ViewBinder<T extends BootPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the description string in its message, when the id is absent.
    // Each bound view must therefore exist in the layout.
    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.btn_head_bar_left, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    // No cast is needed here because mTopView is declared as a plain View.
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.weixin_act_ucrop, "field 'mUCropView'");
    target.mUCropView = finder.castView(view, R.id.weixin_act_ucrop, "field 'mUCropView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rl_time_pick, "field 'mRlTimePick'");
    target.mRlTimePick = finder.castView(view, R.id.rl_time_pick, "field 'mRlTimePick'");
    // tv_time_pick is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.tv_time_pick, "field 'mTvTimePick' and method 'onTimePickClick'");
    target.mTvTimePick = finder.castView(view, R.id.tv_time_pick, "field 'mTvTimePick'");
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a quick
    // double tap runs onTimePickClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimePickClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rotate_left, "method 'rotateLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rotate_right, "method 'rotateRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateRight();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'cropAndSaveImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cropAndSaveImage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCancelBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.mBackBtn = null;
    target.mTopView = null;
    target.mUCropView = null;
    target.mTitle = null;
    target.mRlTimePick = null;
    target.mTvTimePick = null;
  }
}
