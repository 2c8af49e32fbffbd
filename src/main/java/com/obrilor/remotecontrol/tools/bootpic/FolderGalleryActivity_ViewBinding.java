/*
 * Connects FolderGalleryActivity's annotated fields to views found under a root view and wires the
 * right header button to onCancelBtnClick through a debouncing listener. unbind clears the fields
 * and that listener, and may be called only once.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

public class FolderGalleryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FolderGalleryActivity target;

  /**
   * Kept so unbind can remove the cancel button's listener.
   */
  private View cancelBtnView;

  @UiThread
  public FolderGalleryActivity_ViewBinding(FolderGalleryActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderGalleryActivity_ViewBinding(final FolderGalleryActivity target, View source) {
    this.target = target;

    View view;
    // The left button is bound only as a field; its click listener is set by the activity's
    // initView.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_head_bar_left, "field 'mBackBtn'", Button.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_bar_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "method 'onCancelBtnClick'");
    cancelBtnView = view;
    // A click that arrives before the previous one has been handled is dropped.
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
    FolderGalleryActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackBtn = null;
    target.swipeContainer = null;
    target.mRecyclerView = null;
    target.mTopView = null;
    target.mTitle = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
