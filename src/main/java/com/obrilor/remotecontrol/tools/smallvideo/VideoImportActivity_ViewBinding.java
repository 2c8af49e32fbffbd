/*
 * Binds VideoImportActivity's five view fields from a root view and routes clicks on the back
 * button to its onClick method. unbind clears those fields and the back button's listener so the
 * activity can be released. The one-argument constructor searches the whole window's decor view.
 * Every lookup throws if its id is missing or, for typed fields, if the view is of the wrong
 * class.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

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

public class VideoImportActivity_ViewBinding implements Unbinder {
  private VideoImportActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity has no field for the back button.
   */
  private View viewBack;

  @UiThread
  public VideoImportActivity_ViewBinding(VideoImportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoImportActivity_ViewBinding(final VideoImportActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_right, "field 'mRight'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.swipe_refreshlayout, "field 'mRefreshlayout'", SwipeRefreshLayout.class);
    target.topView = Utils.findRequiredView(source, R.id.head_bar, "field 'topView'");
    view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    viewBack = view;
    // Debounced: a click that comes close after another is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoImportActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRight = null;
    target.mRecyclerView = null;
    target.mRefreshlayout = null;
    target.topView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
