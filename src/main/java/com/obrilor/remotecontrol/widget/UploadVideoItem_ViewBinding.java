/*
 * Connects UploadVideoItem's annotated fields and onClick method to the views in its layout. The
 * constructor looks up each view by id, failing if one is missing or has the wrong type. It gives
 * the two buttons debouncing click listeners that forward to onClick. unbind reverses all of this
 * and may be called only once.
 */
package com.obrilor.remotecontrol.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class UploadVideoItem_ViewBinding implements Unbinder {
  private UploadVideoItem target;

  private View viewUploadContinue;

  private View viewUploadCancel;

  @UiThread
  public UploadVideoItem_ViewBinding(UploadVideoItem target) {
    // Uses the item itself as the root in which views are searched.
    this(target, target);
  }

  @UiThread
  public UploadVideoItem_ViewBinding(final UploadVideoItem target, View source) {
    this.target = target;

    target.uploadImg = Utils.findRequiredViewAsType(source, R.id.upload_img, "field 'uploadImg'", ImageView.class);
    target.uploadName = Utils.findRequiredViewAsType(source, R.id.upload_name, "field 'uploadName'", TextView.class);
    // Kept as a plain View so the same reference can be cast into the field and also stored for
    // unbind.
    View view = Utils.findRequiredView(source, R.id.upload_continue, "field 'uploadContinue' and method 'onClick'");
    target.uploadContinue = Utils.castView(view, R.id.upload_continue, "field 'uploadContinue'", Button.class);
    viewUploadContinue = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_cancel, "field 'uploadCancel' and method 'onClick'");
    target.uploadCancel = Utils.castView(view, R.id.upload_cancel, "field 'uploadCancel'", Button.class);
    viewUploadCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadVideoItem target = this.target;
    // A second call finds target null and throws, so unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadImg = null;
    target.uploadName = null;
    target.uploadContinue = null;
    target.uploadCancel = null;

    // Removing the listeners means the buttons no longer hold a reference to the item.
    viewUploadContinue.setOnClickListener(null);
    viewUploadContinue = null;
    viewUploadCancel.setOnClickListener(null);
    viewUploadCancel = null;
  }
}
