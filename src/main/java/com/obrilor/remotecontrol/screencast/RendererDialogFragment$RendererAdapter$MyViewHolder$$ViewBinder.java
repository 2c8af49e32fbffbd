/*
 * ButterKnife binder for one renderer row. bind fills content, deviceStatus, deviceName and
 * deviceIp from the row view by id, and unbind clears them again. MyViewHolder's constructor runs
 * bind through ButterKnife.bind once for each inflated row.
 */
package com.obrilor.remotecontrol.screencast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class RendererDialogFragment$RendererAdapter$MyViewHolder$$ViewBinder<T extends RendererDialogFragment.RendererAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so item_list_renderer must contain all four ids or binding the
        // row throws.
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.iv_device_status, "field 'deviceStatus'");
        target.deviceStatus = finder.castView(view, R.id.iv_device_status, "field 'deviceStatus'");
        view = finder.findRequiredView(source, R.id.tv_device_name, "field 'deviceName'");
        target.deviceName = finder.castView(view, R.id.tv_device_name, "field 'deviceName'");
        view = finder.findRequiredView(source, R.id.tv_device_ip, "field 'deviceIp'");
        target.deviceIp = finder.castView(view, R.id.tv_device_ip, "field 'deviceIp'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row views.
        target.content = null;
        target.deviceStatus = null;
        target.deviceName = null;
        target.deviceIp = null;
    }
}
