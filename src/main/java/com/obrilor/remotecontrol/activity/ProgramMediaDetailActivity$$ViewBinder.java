/*
 * Looks up the activity's list view and root relative layout in the given source by resource id
 * and stores them on the target activity, and unbind clears both fields. Both lookups use
 * findRequiredView, so a layout missing either id throws during bind, and the message names the
 * field.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramMediaDetailActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.ProgramMediaDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_listview, "field \'mListView\'");
		target.mListView = finder.castView(view, R.id.tvprogram_mediadetail_listview, "field \'mListView\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_layout, "field \'mMediadetailLayout\'");
		target.mMediadetailLayout = finder.castView(view, R.id.tvprogram_mediadetail_layout, "field \'mMediadetailLayout\'");
	}

	@Override
	public void unbind(T target) {
		target.mListView = null;
		target.mMediadetailLayout = null;
	}
}
