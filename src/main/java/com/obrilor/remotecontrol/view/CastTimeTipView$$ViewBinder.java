package com.obrilor.remotecontrol.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastTimeTipView$$ViewBinder<T extends CastTimeTipView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_cast_time_text, "field 'mCastTimeText'");
		target.mCastTimeText = finder.castView(view, R.id.tv_cast_time_text, "field 'mCastTimeText'");
	}

	@Override
	public void unbind(T target) {
		// Drops the view reference after unbinding.
		target.mCastTimeText = null;
	}
}
