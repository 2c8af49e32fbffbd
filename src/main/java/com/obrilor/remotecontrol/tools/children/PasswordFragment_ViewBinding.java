/*
 * Binds PasswordFragment's grid field and confirm button inside the fragment's root view. The
 * constructor assigns the grid field and attaches a debounced click listener that calls
 * onConfirmButtonClick. unbind clears the field and detaches and drops the listener, and it throws
 * if called twice.
 */
package com.obrilor.remotecontrol.tools.children;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class PasswordFragment_ViewBinding implements Unbinder {
  private PasswordFragment target;

  /**
   * Kept so that unbind can remove the click listener it added.
   */
  private View confirmView;

  @UiThread
  public PasswordFragment_ViewBinding(final PasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mGridPasswordView = Utils.findRequiredViewAsType(source, R.id.pswView, "field 'mGridPasswordView'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmButtonClick'");
    confirmView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive close together, so a double tap
    // reaches the callback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridPasswordView = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the released fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
