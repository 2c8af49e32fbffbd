/*
 * Binds VideoSendActivity's views once its layout is in place: bind looks up each required view by
 * resource id through the Finder, casts it into the matching activity field, and gives six ids a
 * debouncing listener that forwards the click to the activity's single onClick(View). The
 * description string passed with each lookup names the field or method that needs the view, so a
 * missing view is reported against that use. unbind only clears the ten fields again; the click
 * listeners stay attached to their views.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

@SuppressWarnings("ALL") public class VideoSendActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.VideoSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.videoview, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.videoSeekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.videoSeekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.videoCurTime, "field 'mCurTime'");
    target.mCurTime = finder.castView(view, R.id.videoCurTime, "field 'mCurTime'");
    view = finder.findRequiredView(source, R.id.videoTotalTime, "field 'mTotalTime'");
    target.mTotalTime = finder.castView(view, R.id.videoTotalTime, "field 'mTotalTime'");
    // One lookup serves both the field and the click handler, so the description names both uses.
    view = finder.findRequiredView(source, R.id.video_status_btn, "field 'mStatusBtn' and method 'onClick'");
    target.mStatusBtn = finder.castView(view, R.id.video_status_btn, "field 'mStatusBtn'");
    // The debouncing listener filters rapid repeated clicks before calling doClick, and each
    // listener sends its clicks to the same onClick, which then tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seekbar_layout, "field 'mSeekbarLayout'");
    target.mSeekbarLayout = finder.castView(view, R.id.seekbar_layout, "field 'mSeekbarLayout'");
    view = finder.findRequiredView(source, R.id.greetingcard_textview_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.greetingcard_textview_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRight' and method 'onClick'");
    target.mRight = finder.castView(view, R.id.greetingcard_textview_right, "field 'mRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is declared as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.head_bar, "field 'topView'");
    target.topView = view;
    view = finder.findRequiredView(source, R.id.sending_tvname, "field 'mTvname'");
    target.mTvname = finder.castView(view, R.id.sending_tvname, "field 'mTvname'");
    // These four ids are bound only for clicks and have no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.videoviewlayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvname_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sending_sendbtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are reset here; the listeners set in bind keep a reference to target through
   * their anonymous classes.
   */
  @Override public void unbind(T target) {
    target.mVideoView = null;
    target.mSeekBar = null;
    target.mCurTime = null;
    target.mTotalTime = null;
    target.mStatusBtn = null;
    target.mSeekbarLayout = null;
    target.mTitle = null;
    target.mRight = null;
    target.topView = null;
    target.mTvname = null;
  }
}
