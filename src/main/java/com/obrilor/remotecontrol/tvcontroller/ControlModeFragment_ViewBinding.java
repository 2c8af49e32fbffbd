/*
 * Binds ControlModeFragment to its inflated view. The constructor finds each required view in
 * source, assigns the fragment's four view fields, and gives seven buttons a debouncing click
 * listener that calls target.onViewClicked. The button views are kept in fields so that unbind can
 * detach those listeners again. unbind clears the fragment's fields and the listeners, and it may
 * run only once per binding.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ControlModeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is how a second unbind is detected.
   */
  private ControlModeFragment target;

  private View screenshotBtnView;

  private View switchBtnView;

  /**
   * Holds the view with id signal_btn.
   */
  private View medicalBtnView;

  private View optimizeBtnView;

  private View menuBtnView;

  private View homeBtnView;

  private View backBtnView;

  @UiThread
  public ControlModeFragment_ViewBinding(final ControlModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type. The description string names the field in that error.
    target.mOpeArea = Utils.findRequiredViewAsType(source, R.id.control_content, "field 'mOpeArea'", ControlGestureLayout.class);
    target.mVoiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'mVoiceBtn'", Button.class);
    // A single lookup serves both the mScreenshotBtn field and the click listener, and castView
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.screenshot_btn, "field 'mScreenshotBtn' and method 'onViewClicked'");
    target.mScreenshotBtn = Utils.castView(view, R.id.screenshot_btn, "field 'mScreenshotBtn'", Button.class);
    screenshotBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before handing the click to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn' and method 'onViewClicked'");
    target.mSwitchBtn = Utils.castView(view, R.id.switch_btn, "field 'mSwitchBtn'", Button.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The signal, optimize, menu, home and back buttons have no fragment field; only their click
    // listener is bound.
    medicalBtnView = Utils.findRequiredView(source, R.id.signal_btn, "method 'onViewClicked'");
    medicalBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    optimizeBtnView = Utils.findRequiredView(source, R.id.optimize_btn, "method 'onViewClicked'");
    optimizeBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_btn, "method 'onViewClicked'");
    menuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_btn, "method 'onViewClicked'");
    homeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlModeFragment target = this.target;
    // A second call throws here. ControlModeFragment nulls its unbinder after unbinding, so it
    // never makes that call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the destroyed view hierarchy be collected while the retained
    // fragment lives on.
    target.mOpeArea = null;
    target.mVoiceBtn = null;
    target.mScreenshotBtn = null;
    target.mSwitchBtn = null;

    // Removing each listener drops the view's reference to the target fragment.
    screenshotBtnView.setOnClickListener(null);
    screenshotBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    medicalBtnView.setOnClickListener(null);
    medicalBtnView = null;
    optimizeBtnView.setOnClickListener(null);
    optimizeBtnView = null;
    menuBtnView.setOnClickListener(null);
    menuBtnView = null;
    homeBtnView.setOnClickListener(null);
    homeBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
