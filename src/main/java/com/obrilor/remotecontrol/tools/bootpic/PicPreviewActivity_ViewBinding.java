/*
 * Binds PicPreviewActivity's view fields and click handlers, in the style Butterknife generates.
 * The constructor finds each required view by id, casts it to its field type, and attaches
 * debouncing click listeners that call onTimePickClick, onSelectBtnClick, onIvPreviewClick and
 * onBtnClick. The four clickable views are kept so that unbind can detach their listeners after
 * nulling the activity's fields; a second unbind throws.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class PicPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PicPreviewActivity target;

  private View viewTimePick;

  private View viewPreview;

  private View viewConfirm;

  private View viewRightBtn;

  @UiThread
  public PicPreviewActivity_ViewBinding(PicPreviewActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicPreviewActivity_ViewBinding(final PicPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the given description, if the id is missing or the view
    // has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTimePick = Utils.findRequiredViewAsType(source, R.id.rl_time_pick, "field 'mRlTimePick'", RelativeLayout.class);
    // Clickable views are fetched once, then cast for the activity field and also kept in a field
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_time_pick, "field 'mTvTimePick' and method 'onTimePickClick'");
    target.mTvTimePick = Utils.castView(view, R.id.tv_time_pick, "field 'mTvTimePick'", TextView.class);
    viewTimePick = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimePickClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "field 'mTvRightBtn' and method 'onSelectBtnClick'");
    target.mTvRightBtn = Utils.castView(view, R.id.btn_head_bar_right, "field 'mTvRightBtn'", TextView.class);
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectBtnClick();
      }
    });
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    view = Utils.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview' and method 'onIvPreviewClick'");
    target.mIvPreview = Utils.castView(view, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    viewPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvPreviewClick();
      }
    });
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_head_bar_left, "field 'mBackBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onBtnClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it holds no views after unbind.
    target.mTvTitle = null;
    target.mRlTimePick = null;
    target.mTvTimePick = null;
    target.mTvRightBtn = null;
    target.mTopView = null;
    target.mIvPreview = null;
    target.mBackBtn = null;
    target.mBtnConfirm = null;
    target.mProgressBar = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listener classes.
    viewTimePick.setOnClickListener(null);
    viewTimePick = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewPreview.setOnClickListener(null);
    viewPreview = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
