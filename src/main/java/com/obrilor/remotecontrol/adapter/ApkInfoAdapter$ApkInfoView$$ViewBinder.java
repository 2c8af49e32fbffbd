/*
 * Copies views from an inflated APK list row into the fields of an ApkInfoAdapter.ApkInfoView, and
 * clears them again on unbind; the ButterKnife.bind call in the ApkInfoView constructor is what
 * drives bind.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ApkInfoAdapter$ApkInfoView$$ViewBinder<T extends ApkInfoAdapter.ApkInfoView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.apk_image, "field 'mApkIcon'");
		target.mApkIcon = finder.castView(view, R.id.apk_image, "field 'mApkIcon'");
		view = (View) finder.findRequiredView(source, R.id.apk_name_text, "field 'mApkName'");
		target.mApkName = finder.castView(view, R.id.apk_name_text, "field 'mApkName'");

		view = (View) finder.findRequiredView(source, R.id.create_time_text, "field 'mTimeText'");
		target.mTimeText = finder.castView(view, R.id.create_time_text, "field 'mTimeText'");
		
		view = (View) finder.findRequiredView(source, R.id.tv_size, "field 'mSize'");
		target.mSize = finder.castView(view, R.id.tv_size, "field 'mSize'");

		view= (View) finder.findRequiredView(source, R.id.btn_install, "field 'mInstallButton'");
		target.mInstallButton = finder.castView(view, R.id.btn_install, "field 'mInstallButton'");
	}

	@Override
	public void unbind(T target) {
		target.mApkIcon = null;
		target.mApkName = null;
		target.mTimeText = null;
		target.mSize = null;
		target.mInstallButton = null;
	}
}
