/*
 * Connects the in-call fragment to its inflated layout: bind looks up each required view by id in
 * the source view, casts it to the field's type and stores it on the target. It then gives four
 * buttons a debouncing listener that forwards the click to the target's single onClick. unbind
 * clears only the seven view fields, so bind has to run on the inflated layout before any of those
 * fields is read.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.IconFontTextView;
import com.obrilor.remotecontrol.view.MarqueeTextView;

public class VideoCallTalkingFragment$$ViewBinder<T extends VideoCallTalkingFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted description goes into the error ButterKnife throws when the id is missing
		// from the layout or the view has the wrong type, so a layout mismatch fails at bind time
		// instead of leaving a null field.
		view = (View) finder.findRequiredView(source, R.id.call_talking_status, "field 'mTalkingStatus'");
		target.mTalkingStatus = (ImageView) finder.castView(view, R.id.call_talking_status, "field 'mTalkingStatus'");
		view = (View) finder.findRequiredView(source, R.id.call_talking_time, "field 'mTalkingTime'");
		target.mTalkingTime = (TextView) finder.castView(view, R.id.call_talking_time, "field 'mTalkingTime'");
		view = (View) finder.findRequiredView(source, R.id.call_talking_tips, "field 'mTalkingTips'");
		target.mTalkingTips = (MarqueeTextView) finder.castView(view, R.id.call_talking_tips, "field 'mTalkingTips'");
		view = (View) finder.findRequiredView(source, R.id.call_talking_tips_layout, "field 'mTipsLayout'");
		target.mTipsLayout = (RelativeLayout) finder.castView(view, R.id.call_talking_tips_layout, "field 'mTipsLayout'");
		view = (View) finder.findRequiredView(source, R.id.call_talking_switchchatmode, "field 'mChatmode'");
		target.mChatmode = (IconFontTextView) finder.castView(view, R.id.call_talking_switchchatmode, "field 'mChatmode'");
		view = (View) finder.findRequiredView(source, R.id.call_talking_chatmode_text, "field 'mChatmodeText'");
		target.mChatmodeText = (TextView) finder.castView(view, R.id.call_talking_chatmode_text, "field 'mChatmodeText'");
		view = (View) finder.findRequiredView(source, R.id.call_talking_mute, "field 'mMute'");
		target.mMute = (IconFontTextView) finder.castView(view, R.id.call_talking_mute, "field 'mMute'");
		// All four click bindings call the same target method, which tells the buttons apart by
		// view id.
		view = (View) finder.findRequiredView(source, R.id.call_talking_chatmode_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.call_talking_hangup, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.call_talking_mute_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.call_talking_back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mTalkingStatus = null;
		target.mTalkingTime = null;
		target.mTalkingTips = null;
		target.mTipsLayout = null;
		target.mChatmode = null;
		target.mChatmodeText = null;
		target.mMute = null;
	}
}
