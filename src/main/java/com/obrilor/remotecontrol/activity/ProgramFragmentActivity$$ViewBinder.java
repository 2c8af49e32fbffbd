/*
 * Wires up the activity's views and click handlers when bind is called with the inflated layout.
 * It looks up each required view, stores the title, right button and head bar in the target's
 * fields, and routes clicks from the right and back buttons to the target's onClick. unbind clears
 * those three fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class ProgramFragmentActivity$$ViewBinder<T extends ProgramFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.greetingcard_textview_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.greetingcard_textview_title, "field 'mTitle'");
    // One lookup serves both the field and the listener, so its description names both uses.
    view = finder.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = finder.castView(view, R.id.greetingcard_textview_right, "field 'mRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mRightBtn = null;
    target.mTopView = null;
  }
}
