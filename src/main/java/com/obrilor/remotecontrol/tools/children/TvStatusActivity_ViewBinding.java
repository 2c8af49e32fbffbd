/*
 * Connects the status screen's four fields to views. The name, picture, time text and time row
 * container are looked up by id, and each lookup fails if the view is missing or of another type.
 * unbind nulls all four fields and throws if it is called again.
 */
package com.obrilor.remotecontrol.tools.children;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TvStatusActivity_ViewBinding implements Unbinder {
  private TvStatusActivity target;

  /**
   * With no root given, the activity window's decor view is searched, so the layout has to be set
   * before this constructor runs or every required lookup fails.
   */
  @UiThread
  public TvStatusActivity_ViewBinding(TvStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TvStatusActivity_ViewBinding(TvStatusActivity target, View source) {
    this.target = target;

    target.mMediaName = Utils.findRequiredViewAsType(source, R.id.tv_media_name, "field 'mMediaName'", TextView.class);
    target.mMediaImage = Utils.findRequiredViewAsType(source, R.id.iv_media_pic, "field 'mMediaImage'", ImageView.class);
    target.mPlayingTime = Utils.findRequiredViewAsType(source, R.id.tv_playing_time, "field 'mPlayingTime'", TextView.class);
    target.mPlaying = Utils.findRequiredViewAsType(source, R.id.ll_playing_time, "field 'mPlaying'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaName = null;
    target.mMediaImage = null;
    target.mPlayingTime = null;
    target.mPlaying = null;
  }
}
