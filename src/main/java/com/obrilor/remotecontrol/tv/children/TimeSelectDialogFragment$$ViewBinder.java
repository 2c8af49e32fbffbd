/*
 * Binds the dialog's title text and the list of time choices to TimeSelectDialogFragment's fields.
 * Each lookup is required, so a missing id throws. unbind nulls both fields once the fragment's
 * views are destroyed.
 */
package com.obrilor.remotecontrol.tv.children;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TimeSelectDialogFragment$$ViewBinder<T extends TimeSelectDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.dialog_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.dialog_list, "field 'dialogList'");
    target.dialogList = finder.castView(view, R.id.dialog_list, "field 'dialogList'");
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.dialogList = null;
  }
}
