package com.obrilor.remotecontrol.view;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Binds the content text and both buttons. A missing id fails at bind time. Click handling is
 * attached later in setupViews.
 */
public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mContentTextView = finder.castView(finder.findRequiredView(source, R.id.update_dialog_content, "field 'mContentTextView'"), R.id.update_dialog_content, "field 'mContentTextView'");
    target.mOkButton = finder.castView(finder.findRequiredView(source, R.id.update_dialog_ok, "field 'mOkButton'"), R.id.update_dialog_ok, "field 'mOkButton'");
    target.mCancelButton = finder.castView(finder.findRequiredView(source, R.id.update_dialog_cancel, "field 'mCancelButton'"), R.id.update_dialog_cancel, "field 'mCancelButton'");
  }

  /**
   * Only the fields are cleared. Listeners set in setupViews stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.mContentTextView = null;
    target.mOkButton = null;
    target.mCancelButton = null;
  }
}
