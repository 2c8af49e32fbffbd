/*
 * Copies the seven views of one list row out of an inflated row layout into a ViewHolder's fields,
 * and clears them again on request. The constructor looks up each view by resource id and casts it
 * to the field's declared type. unbind nulls every field and drops the holder, so a second unbind
 * is rejected.
 */
package com.obrilor.remotecontrol.user.play;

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

public class ProgramRemotePlayFragment$RemotePlayListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ProgramRemotePlayFragment.RemotePlayListViewAdapter.ViewHolder target;

  @UiThread
  public ProgramRemotePlayFragment$RemotePlayListViewAdapter$ViewHolder_ViewBinding(ProgramRemotePlayFragment.RemotePlayListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class. The quoted field name is only used in that error message.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_title, "field 'mTitle'", TextView.class);
    target.mTVName = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_msg, "field 'mTVName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_time, "field 'mTime'", TextView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_btnlayout, "field 'mBtnLayout'", LinearLayout.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_playbtn, "field 'mPlayBtn'", Button.class);
    target.mVodBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_left_remoteplaybtn, "field 'mVodBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramRemotePlayFragment.RemotePlayListViewAdapter.ViewHolder target = this.target;
    // A second call fails at once instead of clearing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mTVName = null;
    target.mTime = null;
    target.mBtnLayout = null;
    target.mPlayBtn = null;
    target.mVodBtn = null;
  }
}
