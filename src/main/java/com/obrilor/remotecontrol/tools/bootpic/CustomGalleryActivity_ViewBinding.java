/*
 * Connects CustomGalleryActivity's annotated fields to views found under a root view and wires the
 * two header buttons to onBackBtnClick and onCancelBtnClick through debouncing listeners. unbind
 * reverses this and may be called only once.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

public class CustomGalleryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CustomGalleryActivity target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View backBtnView;

  private View cancelBtnView;

  @UiThread
  public CustomGalleryActivity_ViewBinding(CustomGalleryActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomGalleryActivity_ViewBinding(final CustomGalleryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, and the message
    // names the field.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_bar_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_bar_left, "method 'onBackBtnClick'");
    backBtnView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap opens the folder screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCancelBtnClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomGalleryActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.mRecyclerView = null;
    target.mTopView = null;
    target.mTitle = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
