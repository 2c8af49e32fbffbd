package com.obrilor.remotecontrol.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * upload_continue and upload_cancel each get a field and a click listener that forwards to
 * onClick. uploadImg and uploadName are bound as fields only.
 */
public class UploadVideoItem$$ViewBinder<T extends UploadVideoItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    target.uploadImg = finder.castView(finder.findRequiredView(source, R.id.upload_img, "field 'uploadImg'"), R.id.upload_img, "field 'uploadImg'");
    target.uploadName = finder.castView(finder.findRequiredView(source, R.id.upload_name, "field 'uploadName'"), R.id.upload_name, "field 'uploadName'");
    // The view found once is used for both the field and the click listener.
    view = finder.findRequiredView(source, R.id.upload_continue, "field 'uploadContinue' and method 'onClick'");
    target.uploadContinue = finder.castView(view, R.id.upload_continue, "field 'uploadContinue'");
    view.setOnClickListener(new UploadContinueClickListener(this, target));
    view = finder.findRequiredView(source, R.id.upload_cancel, "field 'uploadCancel' and method 'onClick'");
    target.uploadCancel = finder.castView(view, R.id.upload_cancel, "field 'uploadCancel'");
    view.setOnClickListener(new UploadCancelClickListener(this, target));
  }

  /**
   * Only the fields are cleared. The click listeners stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.uploadImg = null;
    target.uploadName = null;
    target.uploadContinue = null;
    target.uploadCancel = null;
  }
}
