/*
 * Binds CustomGalleryActivity's annotated view fields and its two head-bar click methods to the
 * inflated layout. unbind clears the same four fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class CustomGalleryActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.CustomGalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and its message names the field or method
    // being bound.
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipeContainer, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    // mTopView is declared as a plain View, so it needs no cast.
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "method 'onBackBtnClick'");
    // DebouncingOnClickListener drops a click that arrives right after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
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

  /**
   * Only the four fields are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.swipeContainer = null;
    target.mRecyclerView = null;
    target.mTopView = null;
    target.mTitle = null;
  }
}
