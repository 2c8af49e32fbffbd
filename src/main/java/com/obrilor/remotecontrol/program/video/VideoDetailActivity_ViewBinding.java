/*
 * Binds the video detail activity's view fields to views found by id under a root view, and wires
 * the continue button's click to the activity's continuePlay method. The constructor must run
 * after the activity's layout is set, because every lookup is required and fails when a view id is
 * absent. unbind reverses the work and can run only once.
 */
package com.obrilor.remotecontrol.program.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.program.player.MediaController;
import com.obrilor.remotecontrol.program.player.SimpleVideoView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  private View confirmButton;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", MediaController.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", SimpleVideoView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mProgressBarView = Utils.findRequiredView(source, R.id.progressbar, "field 'mProgressBarView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mNetTipsLayout = Utils.findRequiredViewAsType(source, R.id.ll_net_tips, "field 'mNetTipsLayout'", LinearLayout.class);
    // Kept in a field so unbind can detach the listener later; the debouncing listener filters
    // rapid repeated clicks before forwarding to continuePlay.
    View view = Utils.findRequiredView(source, R.id.btn_continue, "method 'continuePlay'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continuePlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaController = null;
    target.mVideoView = null;
    target.mIvCover = null;
    target.mProgressBarView = null;
    target.mRecyclerView = null;
    target.mContainer = null;
    target.mNetTipsLayout = null;

    // Removing the listener stops the button from holding the anonymous class, which refers to the
    // activity.
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
