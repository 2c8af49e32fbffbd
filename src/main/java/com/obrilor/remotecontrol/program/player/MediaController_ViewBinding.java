/*
 * Fills MediaController's view fields by finding each id in a source view, and clears them again
 * in unbind; ButterKnife.bind(this, this) in the controller's init sets this up with the
 * controller itself as the source. Every lookup is required, so a missing id or a view of another
 * type stops binding with an exception that names the field.
 */
package com.obrilor.remotecontrol.program.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class MediaController_ViewBinding implements Unbinder {
  private MediaController target;

  @UiThread
  public MediaController_ViewBinding(MediaController target) {
    // The controller is its own source, so ids are searched among its inflated children.
    this(target, target);
  }

  @UiThread
  public MediaController_ViewBinding(MediaController target, View source) {
    this.target = target;

    // Lookups run in order, and the first failure leaves the later fields unset.
    target.mParentContainer = Utils.findRequiredViewAsType(source, R.id.control_pannel_parent, "field 'mParentContainer'", ViewGroup.class);
    target.mTopPanel = Utils.findRequiredViewAsType(source, R.id.control_panel_top, "field 'mTopPanel'", ViewGroup.class);
    target.mBottomPanel = Utils.findRequiredViewAsType(source, R.id.control_panel_bottom, "field 'mBottomPanel'", ViewGroup.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", Button.class);
    target.mIvTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'mIvTopBg'", ImageView.class);
    target.mTvMediaName = Utils.findRequiredViewAsType(source, R.id.tv_media_name, "field 'mTvMediaName'", TextView.class);
    target.mPlayImg = Utils.findRequiredViewAsType(source, R.id.pause, "field 'mPlayImg'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mProgress'", SeekBar.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'mCurrentTime'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDuration'", TextView.class);
    target.mExpandImg = Utils.findRequiredViewAsType(source, R.id.expand, "field 'mExpandImg'", ImageView.class);
    target.mShrinkImg = Utils.findRequiredViewAsType(source, R.id.shrink, "field 'mShrinkImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaController target = this.target;
    // A second unbind throws; the target is dropped first, so this binding holds no reference to
    // the view afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentContainer = null;
    target.mTopPanel = null;
    target.mBottomPanel = null;
    target.mBtnBack = null;
    target.mIvTopBg = null;
    target.mTvMediaName = null;
    target.mPlayImg = null;
    target.mProgress = null;
    target.mCurrentTime = null;
    target.mDuration = null;
    target.mExpandImg = null;
    target.mShrinkImg = null;
  }
}
