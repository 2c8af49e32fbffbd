package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

/**
 * Binds the preview, back button and head bar. Cancel and confirm are click-only with no field;
 * all clicks go through DebouncingOnClickListener.
 */
public class LogoSettingActivity$$ViewBinder<T extends LogoSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview' and method 'onImageClick'");
    target.mIvPreview = finder.castView(view, R.id.iv_preview, "field 'mIvPreview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    // The back button gets no listener here; its click handler is set in initViews.
    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.btn_head_bar_left, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCancelBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null; only the bound views are cleared, not the listeners.
    target.mIvPreview = null;
    target.mBackBtn = null;
    target.mTopView = null;
  }
}
