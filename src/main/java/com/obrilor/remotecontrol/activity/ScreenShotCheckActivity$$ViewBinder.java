/*
 * Binds ScreenShotCheckActivity's result text, save-location text and content layout, and makes
 * taps on that layout call its onClick. The layout's single lookup serves as both the field and
 * the click target, and unbind clears only the three fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class ScreenShotCheckActivity$$ViewBinder<T extends ScreenShotCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_result, "field 'mCheckResult'");
    target.mCheckResult = finder.castView(view, R.id.check_result, "field 'mCheckResult'");
    view = finder.findRequiredView(source, R.id.check_save, "field 'mCheckSave'");
    target.mCheckSave = finder.castView(view, R.id.check_save, "field 'mCheckSave'");
    view = finder.findRequiredView(source, R.id.check_content_layout, "field 'mContentLayout' and method 'onClick'");
    target.mContentLayout = finder.castView(view, R.id.check_content_layout, "field 'mContentLayout'");
    // Debounced, so a second tap before the first is handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCheckResult = null;
    target.mCheckSave = null;
    target.mContentLayout = null;
  }
}
