/*
 * ButterKnife view binder for one grid cell of the video list. bind finds the thumbnail, the
 * selection mark, the content layout and the name, duration and size text views in the item view,
 * and stores each in the view holder. unbind sets all six back to null. The holder's constructor
 * triggers it through ButterKnife.bind(this, itemView), so source is that item view.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class VideoImportActivity$VideoImportAdapter$VideoImportViewHolder$$ViewBinder<T extends com.obrilor.remotecontrol.activity.VideoImportActivity.VideoImportAdapter.VideoImportViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the item layout lacks the id or the view
    // has another type.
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
    view = finder.findRequiredView(source, R.id.tv_video_size, "field 'videoSize'");
    target.videoSize = finder.castView(view, R.id.tv_video_size, "field 'videoSize'");
  }

  @Override public void unbind(T target) {
    target.ivThumbnail = null;
    target.ivSelect = null;
    target.rlVideoContent = null;
    target.tvVideoName = null;
    target.tvTime = null;
    target.videoSize = null;
  }
}
