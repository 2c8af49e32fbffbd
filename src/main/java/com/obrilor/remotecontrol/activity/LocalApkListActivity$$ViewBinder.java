/*
 * Binds the count label, the APK list and the refresh layout into `LocalApkListActivity` fields,
 * looking each one up in `source` by id. `findRequiredView` fails with the quoted field name if an
 * id is missing. `unbind` nulls the three fields so the activity drops its view references.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class LocalApkListActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.LocalApkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.total_apk_text, "field 'mApkNumText'");
    target.mApkNumText = finder.castView(view, R.id.total_apk_text, "field 'mApkNumText'");
    view = finder.findRequiredView(source, R.id.apk_chooser_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.apk_chooser_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'");
  }

  @Override public void unbind(T target) {
    target.mApkNumText = null;
    target.mListView = null;
    target.mSwipeRefresh = null;
  }
}
