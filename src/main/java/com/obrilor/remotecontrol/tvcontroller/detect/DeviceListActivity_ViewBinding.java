/*
 * Connects DeviceListActivity's view fields to views found in a layout tree, and attaches click
 * handlers that call the activity's onRefreshBtnClick, onBackBtnClick, onAddBtnClick,
 * onOpenBluetooth and onOpenWifi. The constructor looks up each view by resource id and assigns it
 * directly into the activity's fields. It also keeps every clickable view in its own fields so
 * that unbind can detach their listeners later. unbind may run only once after construction, and
 * it clears both the activity's fields and this object's references.
 */
package com.obrilor.remotecontrol.tvcontroller.detect;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.WaterWaveView;

public class DeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Target activity. unbind sets it to null, and that null also serves as the sign that the
   * bindings were already cleared.
   */
  private DeviceListActivity activity;

  /**
   * Clickable views are held only so unbind can remove their listeners. The four fields below
   * serve the same purpose.
   */
  private View refreshView;

  private View headBarLeftView;

  private View addView;

  private View openBluetoothView;

  private View openWifiView;

  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListActivity_ViewBinding(final DeviceListActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.mWaterWaveView = Utils.findRequiredViewAsType(source,
        R.id.device_list_wave, "field 'mWaterWaveView'", WaterWaveView.class);
    activity.mWifiImage = Utils.findRequiredViewAsType(source,
        R.id.iv_connect_status, "field 'mWifiImage'", ImageView.class);
    activity.mConnectedWifiTv = Utils.findRequiredViewAsType(source,
        R.id.tv_current_wifi, "field 'mConnectedWifiTv'", TextView.class);
    activity.mProgressBar = Utils.findRequiredViewAsType(source,
        R.id.loading_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    activity.mDeviceNumTv =
        Utils.findRequiredViewAsType(source, R.id.tv_device_num, "field 'mDeviceNumTv'",
            TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source,
        R.id.recycler_view,"field 'mRecyclerView'", RecyclerView.class);
    activity.mTipsText = Utils.findRequiredViewAsType(source,R.id.tipsText, "field 'mTipsText'",
        TextView.class);
    activity.mUnconnectLayout = Utils.findRequiredViewAsType(source,
        R.id.device_list_unconnect_layout, "field 'mUnconnectLayout'",
        RelativeLayout.class);
    activity.topBarLayout = Utils.findRequiredViewAsType(source,
        R.id.top_bar_layout, "field 'topBarLayout'",
            RelativeLayout.class);

    // The refresh button is both a field and a click target. It is found once as a plain View,
    // cast to Button for mBtnRefresh, and the same object then receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'onRefreshBtnClick'");
    activity.mBtnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'", Button.class);
    refreshView = view;
    // Each listener captures the final activity parameter and forwards the click to it with no
    // arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onRefreshBtnClick();
      }
    });
    // The back, add, Bluetooth and Wi-Fi views are click targets only. They are not stored on the
    // activity, just kept here for unbind.
    view = Utils.findRequiredView(source, R.id.header_leftView,
        "method 'onBackBtnClick'");
    headBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_list_add,
        "method 'onAddBtnClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onAddBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_bluetooth_btn,
        "method 'onOpenBluetooth'");
    openBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onOpenBluetooth();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_wifi_btn,
        "method 'onOpenWifi'");
    openWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onOpenWifi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local and clears it before anything else, so a second call finds null
    // and throws instead of clearing twice.
    DeviceListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mWaterWaveView = null;
    activity.mWifiImage = null;
    activity.mConnectedWifiTv = null;
    activity.mProgressBar = null;
    activity.mDeviceNumTv = null;
    activity.mRecyclerView = null;
    activity.mTipsText = null;
    activity.mUnconnectLayout = null;
    activity.topBarLayout = null;
    activity.mBtnRefresh = null;

    // Removing the anonymous listeners drops the activity reference they captured, so the views no
    // longer keep the activity reachable through them.
    refreshView.setOnClickListener(null);
    refreshView = null;
    headBarLeftView.setOnClickListener(null);
    headBarLeftView = null;
    addView.setOnClickListener(null);
    addView = null;
    openBluetoothView.setOnClickListener(null);
    openBluetoothView = null;
    openWifiView.setOnClickListener(null);
    openWifiView = null;
  }
}
