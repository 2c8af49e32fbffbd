/*
 * Binds one time-limit row: the constructor looks up the row's text and check-mark views in the
 * given root view and stores them on the holder, and unbind clears them so the holder no longer
 * references those views.
 */
package com.obrilor.remotecontrol.tools.children;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TimeSelectDialogFragment$TimeLimitAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TimeSelectDialogFragment.TimeLimitAdapter.ItemViewHolder target;

  @UiThread
  public TimeSelectDialogFragment$TimeLimitAdapter$ItemViewHolder_ViewBinding(TimeSelectDialogFragment.TimeLimitAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the root view or the view found
    // there has a different type.
    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemSelect = Utils.findRequiredViewAsType(source, R.id.item_select, "field 'itemSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSelectDialogFragment.TimeLimitAdapter.ItemViewHolder target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemText = null;
    target.itemSelect = null;
  }
}
