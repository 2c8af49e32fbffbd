/*
 * Fills a DeviceInfoAdapter.ViewHolder's four view fields from an inflated device row through
 * ButterKnife and nulls them on unbind; the ViewHolder constructor triggers bind.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class DeviceInfoAdapter$ViewHolder$$ViewBinder<T extends DeviceInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.list_item_layout, "field 'mBackground'");
		target.mBackground = finder.castView(view, R.id.list_item_layout, "field 'mBackground'");

		view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'mIconImage'");
		target.mIconImage = finder.castView(view, R.id.iv_status, "field 'mIconImage'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_device_name, "field 'mDeviceName'");
		target.mDeviceName = finder.castView(view, R.id.tv_device_name, "field 'mDeviceName'");

		view= (View) finder.findRequiredView(source, R.id.iv_select, "field 'mSelectImage'");
		target.mSelectImage = finder.castView(view, R.id.iv_select, "field 'mSelectImage'");

	}

	@Override
	public void unbind(T target) {
		target.mBackground = null;
		target.mIconImage = null;
		target.mDeviceName = null;
		target.mSelectImage = null;
	}
}
