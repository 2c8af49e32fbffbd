/*
 * Binds AppTabFragment's views by id into its fields and attaches debounced click listeners on two
 * views that call onRightBtnClick and onConnectIconClick. unbind reverses this: it clears the
 * fragment's fields and listeners and drops its own references. A second unbind throws.
 */
package com.obrilor.remotecontrol.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.viewpagerIndicator.ViewPagerIndicator;

public class AppTabFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private AppTabFragment target;

  private View connectIconView;

  private View rightTextView;

  @UiThread
  public AppTabFragment_ViewBinding(final AppTabFragment target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // One lookup serves both the mRightText field and the click handler, so the same view is cast
    // and kept for later listener removal.
    View view = Utils.findRequiredView(source, R.id.tv_local_app, "field 'mRightText' and method 'onRightBtnClick'");
    target.mRightText = Utils.castView(view, R.id.tv_local_app, "field 'mRightText'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // This view only gets a click handler and is not stored on the fragment, so it is kept here to
    // detach the listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_connect_status, "method 'onConnectIconClick'");
    connectIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectIconClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call fails at the state check.
    this.target = null;

    target.mIndicator = null;
    target.mViewPager = null;
    target.mRightText = null;
    target.mTitle = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    connectIconView.setOnClickListener(null);
    connectIconView = null;
  }
}
