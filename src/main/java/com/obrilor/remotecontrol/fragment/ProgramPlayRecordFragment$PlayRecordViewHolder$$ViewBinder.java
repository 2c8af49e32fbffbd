package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Fills the row holder's seven bound fields from one inflated row. Every lookup is required, so
 * the row layout must contain all seven ids; note the title uses a "remoteplay" id while the
 * others use "playrecord".
 */
public class ProgramPlayRecordFragment$PlayRecordViewHolder$$ViewBinder<T extends com.obrilor.remotecontrol.fragment.ProgramPlayRecordFragment.PlayRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_left_icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.tvprogram_playrecord_left_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.tvprogram_remoteplay_left_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_left_time, "field 'mTime'");
    target.mTime = finder.<TextView>castView(view, R.id.tvprogram_playrecord_left_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_left_btnlayout, "field 'mBtnLayout'");
    target.mBtnLayout = finder.<LinearLayout>castView(view, R.id.tvprogram_playrecord_left_btnlayout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_left_playbtn, "field 'mPlayBtn'");
    target.mPlayBtn = finder.<Button>castView(view, R.id.tvprogram_playrecord_left_playbtn, "field 'mPlayBtn'");
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_left_remoteplaybtn, "field 'mVodBtn'");
    target.mVodBtn = finder.<Button>castView(view, R.id.tvprogram_playrecord_left_remoteplaybtn, "field 'mVodBtn'");
    view = finder.findRequiredView(source, R.id.tvprogram_playrecord_left_play_time, "field 'mPlayTime'");
    target.mPlayTime = finder.<TextView>castView(view, R.id.tvprogram_playrecord_left_play_time, "field 'mPlayTime'");
  }

  /**
   * Sets all seven fields to null after unbind.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTitle = null;
    target.mTime = null;
    target.mBtnLayout = null;
    target.mPlayBtn = null;
    target.mVodBtn = null;
    target.mPlayTime = null;
  }
}
