/*
 * Wires the views of the cast video control screen into fields of CastVideoControlActivity and
 * attaches debounced click handlers to its back and close buttons. The one-argument constructor
 * searches the activity's window decor view, and the two-argument one searches any given root.
 * Each required lookup throws if its id is missing from the layout. unbind reverses all of this
 * and may run only once per binding.
 */
package com.obrilor.remotecontrol.tools.screencast.video;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.tvcontroller.ControlGestureLayout;

public class CastVideoControlActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second unbind call can be detected.
   */
  private CastVideoControlActivity target;

  /**
   * Kept only so that unbind can detach the back button's listener; viewHeadBarRight does the same
   * for the close button.
   */
  private View viewHeadBarLeft;

  private View viewHeadBarRight;

  @UiThread
  public CastVideoControlActivity_ViewBinding(CastVideoControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CastVideoControlActivity_ViewBinding(final CastVideoControlActivity target, View source) {
    this.target = target;

    // Reused for both clickable views; each one is also saved in its own field before its listener
    // is attached.
    View view;
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mCastStatus = Utils.findRequiredViewAsType(source, R.id.tv_cast_status, "field 'mCastStatus'", TextView.class);
    target.mCastControlLayout = Utils.findRequiredViewAsType(source, R.id.tv_cast_control, "field 'mCastControlLayout'", ControlGestureLayout.class);
    target.mCastCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cast_curTime, "field 'mCastCurTime'", TextView.class);
    target.mCastSeekBar = Utils.findRequiredViewAsType(source, R.id.tv_cast_seekbar, "field 'mCastSeekBar'", SeekBar.class);
    target.mCastTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_cast_totalTime, "field 'mCastTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    viewHeadBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseBtnClick'");
    viewHeadBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CastVideoControlActivity target = this.target;
    // A null target marks a binding that was already unbound, so a second call fails at once
    // instead of writing to cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mCastStatus = null;
    target.mCastControlLayout = null;
    target.mCastCurTime = null;
    target.mCastSeekBar = null;
    target.mCastTotalTime = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the activity.
    viewHeadBarLeft.setOnClickListener(null);
    viewHeadBarLeft = null;
    viewHeadBarRight.setOnClickListener(null);
    viewHeadBarRight = null;
  }
}
