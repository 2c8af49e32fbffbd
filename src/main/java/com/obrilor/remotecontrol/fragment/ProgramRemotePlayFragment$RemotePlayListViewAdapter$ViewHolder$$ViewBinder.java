/*
 * Binds one list row by finding its icon, title, TV name, time, button bar and two buttons in the
 * row layout and storing them in the view holder, then nulls those seven references again on
 * unbind.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramRemotePlayFragment$RemotePlayListViewAdapter$ViewHolder$$ViewBinder<T extends ProgramRemotePlayFragment.RemotePlayListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.tvprogram_remoteplay_left_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.tvprogram_remoteplay_left_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_msg, "field 'mTVName'");
    target.mTVName = finder.<TextView>castView(view, R.id.tvprogram_remoteplay_left_msg, "field 'mTVName'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_time, "field 'mTime'");
    target.mTime = finder.<TextView>castView(view, R.id.tvprogram_remoteplay_left_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_btnlayout, "field 'mBtnLayout'");
    target.mBtnLayout = finder.<LinearLayout>castView(view, R.id.tvprogram_remoteplay_left_btnlayout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_playbtn, "field 'mPlayBtn'");
    target.mPlayBtn = finder.<Button>castView(view, R.id.tvprogram_remoteplay_left_playbtn, "field 'mPlayBtn'");
    // This field is wired to the remoteplaybtn id, the button the adapter uses to send the video
    // to a TV chosen from a picker.
    view = finder.findRequiredView(source, R.id.tvprogram_remoteplay_left_remoteplaybtn, "field 'mVodBtn'");
    target.mVodBtn = finder.<Button>castView(view, R.id.tvprogram_remoteplay_left_remoteplaybtn, "field 'mVodBtn'");
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mTitle = null;
    target.mTVName = null;
    target.mTime = null;
    target.mBtnLayout = null;
    target.mPlayBtn = null;
    target.mVodBtn = null;
  }
}
