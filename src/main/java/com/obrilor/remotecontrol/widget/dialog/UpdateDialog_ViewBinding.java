/*
 * Connects the update dialog's message view and its two buttons to their fields by id, and clears
 * them on unbind. A second unbind throws IllegalStateException.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // The one-argument form searches from the window's decor view, so it works only after the
    // dialog's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.update_dialog_content, "field 'mContentTextView'", TextView.class);
    target.mOkButton = Utils.findRequiredViewAsType(source, R.id.update_dialog_ok, "field 'mOkButton'", Button.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.update_dialog_cancel, "field 'mCancelButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, which the check above relies on.
    this.target = null;

    target.mContentTextView = null;
    target.mOkButton = null;
    target.mCancelButton = null;
  }
}
