package com.obrilor.remotecontrol.screencast;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class CastScreenActivity$$ViewBinder<T extends com.obrilor.remotecontrol.screencast.CastScreenActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'");
		target.mTvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'mTvDeviceName'");
		// The debouncing listener collapses rapid taps into one device dialog. unbind clears only
		// the label; the click listener stays on the view.
		view = finder.findRequiredView(source, R.id.rl_connect_status, "method 'onDeviceSwitchClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.onDeviceSwitchClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mTvDeviceName = null;
	}
}
