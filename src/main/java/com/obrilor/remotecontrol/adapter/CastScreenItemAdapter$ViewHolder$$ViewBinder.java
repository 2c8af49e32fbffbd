/*
 * Wires a cast-screen grid row's holder to its layout: bind looks up the five child views by
 * resource id, casts each to its field's type and stores it, and unbind nulls the same five fields
 * so the holder stops referencing the views.
 */
package com.obrilor.remotecontrol.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastScreenItemAdapter$ViewHolder$$ViewBinder<T extends CastScreenItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here with the quoted field
   * name rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_video_content, "field 'rlVideoContent'");
    target.rlVideoContent = finder.castView(view, R.id.rl_video_content, "field 'rlVideoContent'");
    view = finder.findRequiredView(source, R.id.tv_video_name, "field 'tvVideoName'");
    target.tvVideoName = finder.castView(view, R.id.tv_video_name, "field 'tvVideoName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.ivThumbnail = null;
    target.ivSelect = null;
    target.rlVideoContent = null;
    target.tvVideoName = null;
    target.tvTime = null;
  }
}
