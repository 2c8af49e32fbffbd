/*
 * ButterKnife view binder for UserIconActivity. bind finds the header bar, its two buttons and the
 * crop view in the source and stores them in the activity's fields. It also makes the right header
 * button call cropAndSaveImage, and unbind sets the four fields back to null.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.kevin.crop.view.UCropView;

public class UserIconActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.UserIconActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the layout lacks the
    // id, so each of these views must exist.
    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.btn_head_bar_left, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.btn_head_bar_right, "field 'mRightBtn' and method 'cropAndSaveImage'");
    target.mRightBtn = finder.castView(view, R.id.btn_head_bar_right, "field 'mRightBtn'");
    // The listener goes on the found view itself, and the debounce drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cropAndSaveImage();
      }
    });
    view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.weixin_act_ucrop, "field 'mUCropView'");
    target.mUCropView = finder.castView(view, R.id.weixin_act_ucrop, "field 'mUCropView'");
  }

  /**
   * Only the field references are cleared; the listener set in bind stays on the right button.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mRightBtn = null;
    target.mTopView = null;
    target.mUCropView = null;
  }
}
