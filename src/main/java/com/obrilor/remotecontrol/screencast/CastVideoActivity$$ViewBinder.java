/*
 * Binds the six views of the cast playback screen into CastVideoActivity's fields by layout id:
 * the status text, the gesture control area, the tip container, the current and total time labels
 * and the seek bar. ButterKnife's findRequiredView fails with the quoted field name when a view is
 * missing from the layout, and castView converts the found view to the field's declared type.
 * Unbind sets every one of these fields back to null.
 */
package com.obrilor.remotecontrol.screencast;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ControlGestureLayout;

public class CastVideoActivity$$ViewBinder<T extends CastVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is paired with its cast under the same id; the quoted string serves only to name
    // the field in the error raised for a missing view.
    view = finder.findRequiredView(source, R.id.tv_cast_status, "field 'mCastStatus'");
    target.mCastStatus = finder.castView(view, R.id.tv_cast_status, "field 'mCastStatus'");
    view = finder.findRequiredView(source, R.id.tv_cast_control, "field 'mCastControlLayout'");
    target.mCastControlLayout = finder.castView(view, R.id.tv_cast_control, "field 'mCastControlLayout'");
    view = finder.findRequiredView(source, R.id.tv_cast_tiplayout, "field 'mCastTipLayout'");
    target.mCastTipLayout = finder.castView(view, R.id.tv_cast_tiplayout, "field 'mCastTipLayout'");
    view = finder.findRequiredView(source, R.id.tv_cast_curTime, "field 'mCastCurTime'");
    target.mCastCurTime = finder.castView(view, R.id.tv_cast_curTime, "field 'mCastCurTime'");
    view = finder.findRequiredView(source, R.id.tv_cast_seekbar, "field 'mCastSeekBar'");
    target.mCastSeekBar = finder.castView(view, R.id.tv_cast_seekbar, "field 'mCastSeekBar'");
    view = finder.findRequiredView(source, R.id.tv_cast_totalTime, "field 'mCastTotalTime'");
    target.mCastTotalTime = finder.castView(view, R.id.tv_cast_totalTime, "field 'mCastTotalTime'");
  }

  @Override public void unbind(T target) {
    target.mCastStatus = null;
    target.mCastControlLayout = null;
    target.mCastTipLayout = null;
    target.mCastCurTime = null;
    target.mCastSeekBar = null;
    target.mCastTotalTime = null;
  }
}
