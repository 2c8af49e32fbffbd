/*
 * Connects MediaStillViewBinder.ViewHolder to its view by looking up seven views by id and casting
 * each to its declared type. The seven are the ripple container, corner badge, still image, name,
 * play button, score background and score text. unbind sets every one of those fields to null and
 * can run only once.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;

public class MediaStillViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MediaStillViewBinder.ViewHolder target;

  @UiThread
  public MediaStillViewBinder$ViewHolder_ViewBinding(MediaStillViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing view or a wrong type makes findRequiredViewAsType throw,
    // with the field named in the message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.ripple_view, "field 'mLayout'", CustomRippleView.class);
    target.mCorner = Utils.findRequiredViewAsType(source, R.id.recommend_corner, "field 'mCorner'", ImageView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.recommend_top_img, "field 'mImg'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.recommend_top_name, "field 'mName'", TextView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.recommend_play_btn, "field 'mPlayBtn'", Button.class);
    target.mScoreBg = Utils.findRequiredViewAsType(source, R.id.rl_score_bg, "field 'mScoreBg'", RelativeLayout.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaStillViewBinder.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mCorner = null;
    target.mImg = null;
    target.mName = null;
    target.mPlayBtn = null;
    target.mScoreBg = null;
    target.mScore = null;
  }
}
