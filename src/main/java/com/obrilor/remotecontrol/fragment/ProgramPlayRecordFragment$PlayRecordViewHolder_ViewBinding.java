package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Fills the row holder's seven bound fields from one inflated row. Every lookup is required, so
 * the row layout must contain all seven ids; note the title uses a "remoteplay" id while the
 * others use "playrecord".
 */
public class ProgramPlayRecordFragment$PlayRecordViewHolder_ViewBinding implements Unbinder {
  private ProgramPlayRecordFragment.PlayRecordViewHolder target;

  @UiThread
  public ProgramPlayRecordFragment$PlayRecordViewHolder_ViewBinding(ProgramPlayRecordFragment.PlayRecordViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_left_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_left_time, "field 'mTime'", TextView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_left_btnlayout, "field 'mBtnLayout'", LinearLayout.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_left_playbtn, "field 'mPlayBtn'", Button.class);
    target.mVodBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_left_remoteplaybtn, "field 'mVodBtn'", Button.class);
    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_left_play_time, "field 'mPlayTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramPlayRecordFragment.PlayRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mTime = null;
    target.mBtnLayout = null;
    target.mPlayBtn = null;
    target.mVodBtn = null;
    target.mPlayTime = null;
  }
}
