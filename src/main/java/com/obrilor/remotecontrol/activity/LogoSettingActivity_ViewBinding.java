package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Binds the preview, back button and head bar. Cancel and confirm are click-only with no field;
 * all clicks go through DebouncingOnClickListener.
 */
public class LogoSettingActivity_ViewBinding implements Unbinder {
  private LogoSettingActivity target;

  private View previewView;
  private View cancelView;
  private View confirmView;

  @UiThread
  public LogoSettingActivity_ViewBinding(LogoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoSettingActivity_ViewBinding(final LogoSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview' and method 'onImageClick'");
    target.mIvPreview = Utils.castView(view, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_head_bar_left, "field 'mBackBtn'", Button.class);
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCancelBtnClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmBtnClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPreview = null;
    target.mBackBtn = null;
    target.mTopView = null;

    previewView.setOnClickListener(null);
    previewView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
