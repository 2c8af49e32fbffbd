/*
 * Wires CastImageActivity's view pager field to the layout's viewPager view through ButterKnife's
 * finder, and clears that field again on unbind so the target holds no stale view.
 */
package com.obrilor.remotecontrol.screencast;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastImageActivity$$ViewBinder<T extends com.obrilor.remotecontrol.screencast.CastImageActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
	}

	@Override
	public void unbind(T target) {
		target.mViewPager = null;
	}
}
