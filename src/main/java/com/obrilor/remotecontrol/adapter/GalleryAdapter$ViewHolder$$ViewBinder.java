/*
 * Binds the clickable cell container and the thumbnail image of a GalleryAdapter.ViewHolder from
 * an inflated gallery cell, failing on a missing id, and nulls both fields on unbind.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class GalleryAdapter$ViewHolder$$ViewBinder<T extends GalleryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.rl_item, "field 'item'");
		target.item= finder.castView(view, R.id.rl_item, "field 'item'");

		view = (View) finder.findRequiredView(source, R.id.iv_thumbnail, "field 'thumbnail'");
		target.thumbnail= finder.castView(view, R.id.iv_thumbnail, "field 'thumbnail'");

	}

	@Override
	public void unbind(T target) {
		target.item = null;
		target.thumbnail = null;
	}
}
