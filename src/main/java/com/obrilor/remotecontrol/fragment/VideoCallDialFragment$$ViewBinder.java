/*
 * Attaches VideoCallDialFragment's views after inflation. bind stores the callee label and the
 * hang-up button in the target's fields and routes hang-up clicks to target.onClick. unbind clears
 * both fields.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class VideoCallDialFragment$$ViewBinder<T extends VideoCallDialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the error names the quoted field.
    view = finder.findRequiredView(source, R.id.dial_to, "field 'dialTo'");
    target.dialTo = finder.castView(view, R.id.dial_to, "field 'dialTo'");
    view = finder.findRequiredView(source, R.id.call_dial_hangup, "field 'mHangup' and method 'onClick'");
    target.mHangup = finder.castView(view, R.id.call_dial_hangup, "field 'mHangup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.dialTo = null;
    target.mHangup = null;
  }
}
