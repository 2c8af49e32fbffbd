/*
 * Attaches the four views of one renderer row to the holder's fields and detaches them again. The
 * constructor looks each view up by id in the row layout; unbind nulls the same fields and may run
 * only once.
 */
package com.obrilor.remotecontrol.tools.screencast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class RendererDialogFragment$RendererAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RendererDialogFragment.RendererAdapter.MyViewHolder target;

  @UiThread
  public RendererDialogFragment$RendererAdapter$MyViewHolder_ViewBinding(RendererDialogFragment.RendererAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has another type, so
    // a layout change fails here at bind time.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.deviceStatus = Utils.findRequiredViewAsType(source, R.id.iv_device_status, "field 'deviceStatus'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceName'", TextView.class);
    target.deviceIp = Utils.findRequiredViewAsType(source, R.id.tv_device_ip, "field 'deviceIp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RendererDialogFragment.RendererAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.deviceStatus = null;
    target.deviceName = null;
    target.deviceIp = null;
  }
}
