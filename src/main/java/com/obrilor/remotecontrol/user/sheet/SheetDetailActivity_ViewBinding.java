/*
 * Wires SheetDetailActivity's annotated fields to views found under the activity's decor view.
 * Clicks on the back button and on the right title text go to onViewClicked through debouncing
 * listeners. The constructor throws as soon as a required id is missing or has the wrong view
 * type. unbind nulls every bound field, removes both click listeners and clears the target, so a
 * second call throws IllegalStateException.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;

public class SheetDetailActivity_ViewBinding implements Unbinder {
  private SheetDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View rightView;

  private View backView;

  @UiThread
  public SheetDetailActivity_ViewBinding(SheetDetailActivity target) {
    // Uses the decor view as the lookup root, so ids anywhere in the window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SheetDetailActivity_ViewBinding(final SheetDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
    // One lookup serves both the mRight field and its click handler, hence findRequiredView
    // followed by castView.
    view = Utils.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRight' and method 'onViewClicked'");
    target.mRight = Utils.castView(view, R.id.greetingcard_textview_right, "field 'mRight'", TextView.class);
    rightView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.sheet_detail_listlayout, "field 'mList'", ComSlideDeleteList.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sheet_detail_refreshlayout, "field 'mRefreshLayout'", LoadMoreRefreshLayout.class);
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.noResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'noResultText'", TextView.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'noResultLayout'", LinearLayout.class);
    // The back button has no field; the view is kept in backView only for unbinding.
    view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onViewClicked'");
    backView = view;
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
    SheetDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.mList = null;
    target.mRefreshLayout = null;
    target.mTopView = null;
    target.noResultText = null;
    target.noResultLayout = null;

    // Listeners are removed before the views are dropped, so the removed views no longer call into
    // the activity.
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
