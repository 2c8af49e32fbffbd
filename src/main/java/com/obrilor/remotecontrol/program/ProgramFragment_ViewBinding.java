/*
 * Connects a ProgramFragment to its inflated layout. The constructor looks up the recycler view,
 * refresh layout and connect-status icon by id and stores them in the fragment's fields. It also
 * attaches debounced click listeners that forward taps on the connect-status area, search box and
 * scan icon to the fragment's handlers. The three clickable views are kept so that unbind can
 * detach their listeners later, and unbind may run only once.
 */
package com.obrilor.remotecontrol.program;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;

public class ProgramFragment_ViewBinding implements Unbinder {
  private ProgramFragment target;

  /**
   * Kept only so unbind can remove the click listener; it holds the layout_connect_status
   * container, not the iv_connect_status icon stored in the fragment.
   */
  private View viewIvConnectStatus;

  private View viewRlSearch;

  private View viewIvScanBarcode;

  @UiThread
  public ProgramFragment_ViewBinding(final ProgramFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", LoadMoreRefreshLayout.class);
    target.mIvConnectStatus = Utils.findRequiredViewAsType(source, R.id.iv_connect_status, "field 'mIvConnectStatus'", ImageView.class);
    // Each required lookup throws with a message naming the field or method if the id is missing
    // from the layout, and typed lookups also throw if the view has the wrong class.
    view = Utils.findRequiredView(source, R.id.layout_connect_status, "method 'onConnectIconClick'");
    viewIvConnectStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_input_search, "method 'onSearchBtnClick'");
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onScanBarCodeClick'");
    viewIvScanBarcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanBarCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramFragment target = this.target;
    // The first call nulls target, so a second call throws here instead of clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mIvConnectStatus = null;

    viewIvConnectStatus.setOnClickListener(null);
    viewIvConnectStatus = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewIvScanBarcode.setOnClickListener(null);
    viewIvScanBarcode = null;
  }
}
