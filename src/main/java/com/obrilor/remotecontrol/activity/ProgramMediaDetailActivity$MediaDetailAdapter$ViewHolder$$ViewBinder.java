/*
 * Binds the eleven views of one related-media row onto a ViewHolder: a title divider, a title
 * text, and for each of the left, middle and right slots an image, a caption and a ripple layout.
 * Every lookup goes through findRequiredView, so a row layout lacking any of these ids throws
 * during bind, naming the field, instead of failing later in getView.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.RippleView;

public class ProgramMediaDetailActivity$MediaDetailAdapter$ViewHolder$$ViewBinder<T extends com.obrilor.remotecontrol.activity.ProgramMediaDetailActivity.MediaDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_titledivider, "field \'mTitleDivider\'");
		// The divider field is a plain View, so the found view is assigned directly with no
		// castView step.
		target.mTitleDivider = view;
		view = finder.findRequiredView(source, R.id.tv_title, "field \'mTitleLayout\'");
		// castView converts each found view to the declared type of its field, here the TextView
		// held in mTitleLayout, so a view of another type fails at bind time, not on first use.
		target.mTitleLayout = finder.castView(view, R.id.tv_title, "field \'mTitleLayout\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_leftimg, "field \'mLeftImageView\'");
		target.mLeftImageView = finder.castView(view, R.id.tvprogram_mediadetail_relative_leftimg, "field \'mLeftImageView\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_leftdesc, "field \'mLeftTextView\'");
		target.mLeftTextView = finder.castView(view, R.id.tvprogram_mediadetail_relative_leftdesc, "field \'mLeftTextView\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_leftlayout, "field \'mLeftLayout\'");
		target.mLeftLayout = finder.castView(view, R.id.tvprogram_mediadetail_relative_leftlayout, "field \'mLeftLayout\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_midimg, "field \'mMidImageView\'");
		target.mMidImageView = finder.castView(view, R.id.tvprogram_mediadetail_relative_midimg, "field \'mMidImageView\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_middesc, "field \'mMidTextView\'");
		target.mMidTextView = finder.castView(view, R.id.tvprogram_mediadetail_relative_middesc, "field \'mMidTextView\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_midlayout, "field \'mMidLayout\'");
		target.mMidLayout = finder.castView(view, R.id.tvprogram_mediadetail_relative_midlayout, "field \'mMidLayout\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_rightimg, "field \'mRightImageView\'");
		target.mRightImageView = finder.castView(view, R.id.tvprogram_mediadetail_relative_rightimg, "field \'mRightImageView\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_rightdesc, "field \'mRightTextView\'");
		target.mRightTextView = finder.castView(view, R.id.tvprogram_mediadetail_relative_rightdesc, "field \'mRightTextView\'");
		view = finder.findRequiredView(source, R.id.tvprogram_mediadetail_relative_rightlayout, "field \'mRightLayout\'");
		target.mRightLayout = finder.castView(view, R.id.tvprogram_mediadetail_relative_rightlayout, "field \'mRightLayout\'");
	}

	@Override
	public void unbind(T target) {
		// unbind clears all eleven references in the order bind set them, so the holder keeps no
		// view after it runs.
		target.mTitleDivider = null;
		target.mTitleLayout = null;
		target.mLeftImageView = null;
		target.mLeftTextView = null;
		target.mLeftLayout = null;
		target.mMidImageView = null;
		target.mMidTextView = null;
		target.mMidLayout = null;
		target.mRightImageView = null;
		target.mRightTextView = null;
		target.mRightLayout = null;
	}
}
