/*
 * Binds the time dialog's title text and list. The constructor finds both views in the root view
 * and fails if either is missing or of another type, and unbind nulls both fields, throwing if it
 * is called a second time.
 */
package com.obrilor.remotecontrol.tools.children;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TimeSelectDialogFragment_ViewBinding implements Unbinder {
  private TimeSelectDialogFragment target;

  @UiThread
  public TimeSelectDialogFragment_ViewBinding(TimeSelectDialogFragment target, View source) {
    this.target = target;

    // initContent writes to both fields, so this binding must finish before it runs.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTvTitle'", TextView.class);
    target.dialogList = Utils.findRequiredViewAsType(source, R.id.dialog_list, "field 'dialogList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSelectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.dialogList = null;
  }
}
