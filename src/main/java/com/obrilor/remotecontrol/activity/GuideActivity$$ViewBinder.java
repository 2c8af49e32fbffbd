/*
 * Binds the three guide views from `source` into `GuideActivity` fields and routes start-button
 * clicks to `onGuideBtnClick`. `findRequiredView` fails when an id is missing, and the quoted
 * field name identifies the failing binding. `unbind` clears the same three fields so the target
 * no longer holds the views.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class GuideActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.circle_group, "field 'mCirclegroup'");
    target.mCirclegroup = finder.castView(view, R.id.circle_group, "field 'mCirclegroup'");
    view = finder.findRequiredView(source, R.id.startguide_btn, "field 'mBtnStart' and method 'onGuideBtnClick'");
    target.mBtnStart = finder.castView(view, R.id.startguide_btn, "field 'mBtnStart'");
    // `DebouncingOnClickListener` drops rapid repeat taps, so one burst of clicks starts the next
    // screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGuideBtnClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mViewpager = null;
    target.mCirclegroup = null;
    target.mBtnStart = null;
  }
}
