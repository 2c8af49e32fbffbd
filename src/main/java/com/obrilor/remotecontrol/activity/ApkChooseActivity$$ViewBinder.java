/*
 * Binds the three views that ApkChooseActivity needs from its inflated layout and clears them
 * again on unbind.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ComSlideDeleteList;

public class ApkChooseActivity$$ViewBinder<T extends ApkChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source. The quoted field name appears
    // in that error, and castView then assigns the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.total_apk_text, "field 'mApkNumText'");
    target.mApkNumText = finder.castView(view, R.id.total_apk_text, "field 'mApkNumText'");
    view = finder.findRequiredView(source, R.id.apk_chooser_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.apk_chooser_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loading_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.loading_progress_bar, "field 'mProgressBar'");
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mApkNumText = null;
    target.mListView = null;
    target.mProgressBar = null;
  }
}
