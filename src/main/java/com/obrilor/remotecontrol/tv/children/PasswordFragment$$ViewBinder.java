/*
 * Binds PasswordFragment's password grid to its field and routes taps on the confirm button to
 * onConfirmButtonClick. unbind clears the field again. findRequiredView throws if either id is
 * missing from the inflated layout.
 */
package com.obrilor.remotecontrol.tv.children;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class PasswordFragment$$ViewBinder<T extends PasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pswView, "field 'mGridPasswordView'");
    target.mGridPasswordView = finder.castView(view, R.id.pswView, "field 'mGridPasswordView'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onConfirmButtonClick'");
    // A debouncing listener ignores a second tap that comes in right after the first, so a quick
    // double tap does not run the confirm handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onConfirmButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays on the button view.
    target.mGridPasswordView = null;
  }
}
