/*
 * Binds the four views of one device list row into a DeviceInfoAdapter.ViewHolder by resource id
 * when constructed, and sets those same fields back to null on unbind.
 */
package com.obrilor.remotecontrol.tvcontroller.detect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class DeviceInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; unbind sets this to null so that a second unbind call can
   * be detected.
   */
  private DeviceInfoAdapter.ViewHolder target;

  @UiThread
  public DeviceInfoAdapter$ViewHolder_ViewBinding(DeviceInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from source or the view is
    // not of the given class; the quoted field name goes into that error message.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.list_item_layout, "field 'mBackground'", RelativeLayout.class);
    target.mIconImage = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIconImage'", ImageView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mDeviceName'", TextView.class);
    target.mSelectImage = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mSelectImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws here, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mIconImage = null;
    target.mDeviceName = null;
    target.mSelectImage = null;
  }
}
