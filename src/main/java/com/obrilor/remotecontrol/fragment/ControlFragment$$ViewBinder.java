/*
 * Wires the layout's views into a ControlFragment's fields by id for the Butter Knife library.
 * bind looks up each required view under source and stores it in the matching package-private
 * field of the target, and unbind clears those same fields again. The description string given
 * with each lookup names the field in the error Butter Knife raises when that id is missing from
 * the layout.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ControlGestureLayout;

public class ControlFragment$$ViewBinder<T extends ControlFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to the field's declared type, such as Button or
   * ControlGestureLayout, so a layout view of the wrong type fails here rather than later in the
   * fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'");
    target.switchBtn = finder.castView(view, R.id.switch_btn, "field 'switchBtn'");
    view = finder.findRequiredView(source, R.id.signal_btn, "field 'signalBtn'");
    target.signalBtn = finder.castView(view, R.id.signal_btn, "field 'signalBtn'");
    view = finder.findRequiredView(source, R.id.optimize_btn, "field 'optimizeBtn'");
    target.optimizeBtn = finder.castView(view, R.id.optimize_btn, "field 'optimizeBtn'");
    view = finder.findRequiredView(source, R.id.voice_btn, "field 'voiceBtn'");
    target.voiceBtn = finder.castView(view, R.id.voice_btn, "field 'voiceBtn'");
    view = finder.findRequiredView(source, R.id.control_content, "field 'mOpeArea'");
    target.mOpeArea = finder.castView(view, R.id.control_content, "field 'mOpeArea'");
    view = finder.findRequiredView(source, R.id.home_btn, "field 'homeBtn'");
    target.homeBtn = finder.castView(view, R.id.home_btn, "field 'homeBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.menu_btn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menu_btn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'mLoadingView'");
    // The field is a plain View, so no cast is needed.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.fragment_controller, "field 'mControllerView'");
    target.mControllerView = view;
    view = finder.findRequiredView(source, R.id.screenshot_btn, "field 'mScreenshotBtn'");
    target.mScreenshotBtn = finder.castView(view, R.id.screenshot_btn, "field 'mScreenshotBtn'");
  }

  /**
   * Drops every view reference bound above, so after unbind the fragment's view fields are null
   * until the next bind.
   */
  @Override public void unbind(T target) {
    target.switchBtn = null;
    target.signalBtn = null;
    target.optimizeBtn = null;
    target.voiceBtn = null;
    target.mOpeArea = null;
    target.homeBtn = null;
    target.backBtn = null;
    target.menuBtn = null;
    target.mLoadingView = null;
    target.mControllerView = null;
    target.mScreenshotBtn = null;
  }
}
