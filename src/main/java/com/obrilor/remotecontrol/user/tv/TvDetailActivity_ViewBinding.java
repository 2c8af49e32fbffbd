/*
 * Binds the TV detail screen's views and click handlers onto a TvDetailActivity. The constructor
 * looks up each view by id under a root view, stores it in the activity's fields, and attaches
 * debounced click listeners that forward to the activity's handlers. unbind reverses this by
 * nulling those fields and detaching every listener. Views that carry a listener are also kept in
 * this object's own fields, because the activity's fields are cleared before the listeners are
 * removed. The constructor must run before the activity reads its bound fields, and unbind may
 * succeed only once.
 */
package com.obrilor.remotecontrol.user.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TvDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private TvDetailActivity target;

  /**
   * Each of these seven fields keeps a view that received a click listener, so unbind can still
   * detach it after the matching activity fields are nulled.
   */
  private View viewHeadBarRight;

  private View viewHeadBarMid;

  private View viewUnbind;

  private View viewHeadBarLeft;

  private View viewDetailAdd;

  private View viewDetailRename;

  private View viewDetailNameLayout;

  @UiThread
  public TvDetailActivity_ViewBinding(TvDetailActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window,
    // including the head bar, are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TvDetailActivity_ViewBinding(final TvDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted
    // description names the field or method in that error.
    target.mDetailVersion = Utils.findRequiredViewAsType(source, R.id.tv_detail_version, "field 'mDetailVersion'", TextView.class);
    target.mDetailMac = Utils.findRequiredViewAsType(source, R.id.tv_detail_mac, "field 'mDetailMac'", TextView.class);
    target.mDetailModel = Utils.findRequiredViewAsType(source, R.id.tv_detail_model, "field 'mDetailModel'", TextView.class);
    target.mDetailList = Utils.findRequiredViewAsType(source, R.id.tv_detail_list, "field 'mDetailList'", RecyclerView.class);
    target.tvDetailName = Utils.findRequiredViewAsType(source, R.id.tv_detail_name, "field 'tvDetailName'", TextView.class);
    target.mTopLayout = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopLayout'");
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTopTitle'", TextView.class);
    target.mTopArrow = Utils.findRequiredViewAsType(source, R.id.user_item_arrow, "field 'mTopArrow'", ImageView.class);
    // The right head-bar button is both a field and a click target: it is fetched once,
    // type-checked by castView, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_head_bar_right, "field 'mRightBtn' and method 'showBindDialog'");
    target.mRightBtn = Utils.castView(view, R.id.btn_head_bar_right, "field 'mRightBtn'", TextView.class);
    viewHeadBarRight = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself,
    // then calls the activity handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBindDialog();
      }
    });
    target.mTvList = Utils.findRequiredViewAsType(source, R.id.tv_detail_tv_list, "field 'mTvList'", RecyclerView.class);
    target.mTvListLayout = Utils.findRequiredViewAsType(source, R.id.tv_detail_tv_list_layout, "field 'mTvListLayout'", RelativeLayout.class);
    target.mDetailItem = Utils.findRequiredViewAsType(source, R.id.tv_detail_item, "field 'mDetailItem'", RelativeLayout.class);
    target.mNoResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoResultText'", TextView.class);
    target.mNoResultLayout = Utils.findRequiredViewAsType(source, R.id.tv_detail_no_layout, "field 'mNoResultLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_head_bar_mid, "field 'mHeadBarMid' and method 'onViewClicked'");
    target.mHeadBarMid = Utils.castView(view, R.id.btn_head_bar_mid, "field 'mHeadBarMid'", RelativeLayout.class);
    viewHeadBarMid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", ImageView.class);
    // The unbind icon gets no activity field; only its listener is wired, so viewUnbind is the
    // sole reference unbind can use.
    view = Utils.findRequiredView(source, R.id.iv_unbind, "method 'onUnbindBtnClick'");
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnbindBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_bar_left, "method 'onViewClicked'");
    viewHeadBarLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The add view runs two handlers in order: onViewClicked with the clicked view first, then
    // showBindDialog.
    view = Utils.findRequiredView(source, R.id.tv_detail_add, "method 'onViewClicked' and method 'showBindDialog'");
    viewDetailAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
        target.showBindDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_rename, "method 'onViewClicked'");
    viewDetailRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_name_layout, "method 'onViewClicked'");
    viewDetailNameLayout = view;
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
    // The target is cleared before anything else, so a repeated call throws IllegalStateException
    // instead of nulling fields twice.
    TvDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailVersion = null;
    target.mDetailMac = null;
    target.mDetailModel = null;
    target.mDetailList = null;
    target.tvDetailName = null;
    target.mTopLayout = null;
    target.mTopTitle = null;
    target.mTopArrow = null;
    target.mRightBtn = null;
    target.mTvList = null;
    target.mTvListLayout = null;
    target.mDetailItem = null;
    target.mNoResultText = null;
    target.mNoResultLayout = null;
    target.mHeadBarMid = null;
    target.mTvStatus = null;

    // Listeners are removed through the locally held views, because mRightBtn and mHeadBarMid on
    // the activity are already null. Detaching them also drops each anonymous listener's reference
    // to the activity.
    viewHeadBarRight.setOnClickListener(null);
    viewHeadBarRight = null;
    viewHeadBarMid.setOnClickListener(null);
    viewHeadBarMid = null;
    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
    viewHeadBarLeft.setOnClickListener(null);
    viewHeadBarLeft = null;
    viewDetailAdd.setOnClickListener(null);
    viewDetailAdd = null;
    viewDetailRename.setOnClickListener(null);
    viewDetailRename = null;
    viewDetailNameLayout.setOnClickListener(null);
    viewDetailNameLayout = null;
  }
}
