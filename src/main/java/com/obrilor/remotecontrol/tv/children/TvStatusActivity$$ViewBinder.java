/*
 * Binds TvStatusActivity's program title, program image, watch-time text and the layout that holds
 * the watch time to its fields, each by a required id. It runs from ButterKnife.bind(this) after
 * setContentView, and unbind nulls all four fields.
 */
package com.obrilor.remotecontrol.tv.children;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class TvStatusActivity$$ViewBinder<T extends TvStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_media_name, "field 'mMediaName'");
    target.mMediaName = finder.castView(view, R.id.tv_media_name, "field 'mMediaName'");
    view = finder.findRequiredView(source, R.id.iv_media_pic, "field 'mMediaImage'");
    target.mMediaImage = finder.castView(view, R.id.iv_media_pic, "field 'mMediaImage'");
    view = finder.findRequiredView(source, R.id.tv_playing_time, "field 'mPlayingTime'");
    target.mPlayingTime = finder.castView(view, R.id.tv_playing_time, "field 'mPlayingTime'");
    // This container is the view the activity hides or shows to control the whole watch-time row.
    view = finder.findRequiredView(source, R.id.ll_playing_time, "field 'mPlaying'");
    target.mPlaying = finder.castView(view, R.id.ll_playing_time, "field 'mPlaying'");
  }

  @Override public void unbind(T target) {
    target.mMediaName = null;
    target.mMediaImage = null;
    target.mPlayingTime = null;
    target.mPlaying = null;
  }
}
