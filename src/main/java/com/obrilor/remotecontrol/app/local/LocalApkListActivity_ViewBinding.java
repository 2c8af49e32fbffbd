/*
 * Binds four views of LocalApkListActivity by resource id into its fields, and clears them again.
 * The one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches any given root view. unbind nulls both the target reference and the four fields, and it
 * can run only once per binding.
 */
package com.obrilor.remotecontrol.app.local;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.slideListsample.ApkChooserListLayout;

/**
 * Generated class from Butter Knife. Do not modify; changes will be overwritten by the processor.
 */
public class LocalApkListActivity_ViewBinding implements Unbinder {
  private LocalApkListActivity target;

  @UiThread
  public LocalApkListActivity_ViewBinding(LocalApkListActivity target) {
    // Uses the decor view so that every view inflated by setContentView can be reached; the layout
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalApkListActivity_ViewBinding(LocalApkListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source tree or the view has a different
    // type, and the error message names the field.
    target.mApkNumText = Utils.findRequiredViewAsType(source, R.id.total_apk_text, "field 'mApkNumText'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.apk_chooser_list, "field 'mListView'", ApkChooserListLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefresh'", LoadMoreRefreshLayout.class);
    target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.apk_chooser_loading_tip, "field 'mLoadingTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalApkListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApkNumText = null;
    target.mListView = null;
    target.mSwipeRefresh = null;
    target.mLoadingTip = null;
  }
}
