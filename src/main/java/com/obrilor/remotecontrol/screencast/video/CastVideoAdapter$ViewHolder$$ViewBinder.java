/*
 * Connects a CastVideoAdapter.ViewHolder to its row layout. bind finds the thumbnail, selection
 * mark, content container, title and duration views by id and casts each into the holder's
 * matching field; unbind sets all five fields back to null. Each lookup uses findRequiredView, so
 * a missing id stops binding with the quoted field description.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastVideoAdapter$ViewHolder$$ViewBinder<T extends CastVideoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.ivThumbnail = null;
    target.ivSelect = null;
    target.rlVideoContent = null;
    target.tvVideoName = null;
    target.tvTime = null;
  }
}
