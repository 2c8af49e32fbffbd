/*
 * Connects CastVideoControlActivity to its layout. bind looks up six views by id in source, casts
 * each to its field's type and stores it on the target. It then hooks the two head-bar buttons to
 * the target's back and close handlers, and unbind clears the six view fields again.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.ControlGestureLayout;

public class CastVideoControlActivity$$ViewBinder<T extends CastVideoControlActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so a missing id shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTopView = view;

    view = finder.findRequiredView(source, R.id.tv_cast_status, "field 'mCastStatus'");
    target.mCastStatus = finder.castView(view, R.id.tv_cast_status, "field 'mCastStatus'");

    view = finder.findRequiredView(source, R.id.tv_cast_control, "field 'mCastControlLayout'");
    target.mCastControlLayout = finder.castView(view, R.id.tv_cast_control, "field 'mCastControlLayout'");

    view = finder.findRequiredView(source, R.id.tv_cast_curTime, "field 'mCastCurTime'");
    target.mCastCurTime = finder.castView(view, R.id.tv_cast_curTime, "field 'mCastCurTime'");

    view = finder.findRequiredView(source, R.id.tv_cast_seekbar, "field 'mCastSeekBar'");
    target.mCastSeekBar = finder.castView(view, R.id.tv_cast_seekbar, "field 'mCastSeekBar'");

    view = finder.findRequiredView(source, R.id.tv_cast_totalTime, "field 'mCastTotalTime'");
    target.mCastTotalTime = finder.castView(view, R.id.tv_cast_totalTime, "field 'mCastTotalTime'");

    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "method 'onBackPressed'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // does not run onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });

    view = finder.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCloseBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.mTopView = null;
    target.mCastStatus = null;
    target.mCastControlLayout = null;
    target.mCastCurTime = null;
    target.mCastSeekBar = null;
    target.mCastTotalTime = null;
  }
}
