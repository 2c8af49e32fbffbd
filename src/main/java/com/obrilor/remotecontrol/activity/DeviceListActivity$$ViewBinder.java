/*
 * Connects DeviceListActivity's annotated fields and click handlers to the views inflated from its
 * layout, using the ButterKnife library. bind runs when the activity calls ButterKnife.bind(this)
 * in onCreate, after setContentView, so every id below must already exist in activity_device_list.
 * Ten views are stored in fields and five get click listeners, with btn_refresh getting both;
 * unbind sets only the ten fields back to null.
 */
package com.obrilor.remotecontrol.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.WaterWaveView;

public class DeviceListActivity$$ViewBinder<T extends DeviceListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws when the id is missing from source; the quoted
   * description becomes part of that error message and names the field or method that needed the
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_list_wave, "field 'mWaterWaveView'");
    target.mWaterWaveView = finder.castView(view, R.id.device_list_wave, "field 'mWaterWaveView'");
    view = finder.findRequiredView(source, R.id.iv_connect_status, "field 'mWifiImage'");
    target.mWifiImage = finder.castView(view, R.id.iv_connect_status, "field 'mWifiImage'");
    view = finder.findRequiredView(source, R.id.tv_current_wifi, "field 'mConnectedWifiTv'");
    target.mConnectedWifiTv = finder.castView(view, R.id.tv_current_wifi, "field 'mConnectedWifiTv'");
    view = finder.findRequiredView(source, R.id.loading_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.loading_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_device_num, "field 'mDeviceNumTv'");
    target.mDeviceNumTv = finder.castView(view, R.id.tv_device_num, "field 'mDeviceNumTv'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tipsText, "field 'mTipsText'");
    target.mTipsText = finder.castView(view, R.id.tipsText, "field 'mTipsText'");
    view = finder.findRequiredView(source, R.id.device_list_unconnect_layout, "field 'mUnconnectLayout'");
    target.mUnconnectLayout = finder.castView(view, R.id.device_list_unconnect_layout, "field 'mUnconnectLayout'");
    view = finder.findRequiredView(source, R.id.top_bar_layout, "field 'topBarLayout'");
    target.topBarLayout = finder.castView(view, R.id.top_bar_layout, "field 'topBarLayout'");
    // The same View instance is kept in the field and given the listener, so mBtnRefresh and the
    // clickable refresh button are one object.
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onRefreshBtnClick'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so
    // onRefreshBtnClick and the other handlers cannot fire twice from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRefreshBtnClick();
      }
    });
    // Views that only carry a click handler (back, add, open Bluetooth, open Wi-Fi) are looked up
    // and wired but not stored, so the activity holds no reference to them.
    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "method 'onBackBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_open_bluetooth, "method 'onOpenBluetooth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOpenBluetooth();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_open_wifi, "method 'onOpenWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOpenWifi();
      }
    });
  }

  /**
   * Clears the fields that bind assigned; the listeners set on the views stay attached to them.
   */
  @Override public void unbind(T target) {
    target.mWaterWaveView = null;
    target.mWifiImage = null;
    target.mConnectedWifiTv = null;
    target.mProgressBar = null;
    target.mDeviceNumTv = null;
    target.mRecyclerView = null;
    target.mTipsText = null;
    target.mUnconnectLayout = null;
    target.topBarLayout = null;
    target.mBtnRefresh = null;
  }
}
