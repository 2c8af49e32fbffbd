/*
 * Connects a ScreenShotResultActivity to its layout. It looks up seven views by id inside a root
 * view and stores two of them in the activity's fields. Clicks on all seven go to the activity's
 * single onViewClicked method, which gets the clicked view and must tell the buttons apart by it.
 * The binding keeps its own references to those views so that unbind can detach every listener and
 * clear the activity's fields; after unbind the object cannot be used again.
 */
package com.obrilor.remotecontrol.tools.screenshot;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ScreenShotResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the binding has already been
   * released.
   */
  private ScreenShotResultActivity target;

  /**
   * Each view field below holds a view whose click listener the constructor set, so unbind can
   * remove it. The share buttons are held only for this, since the activity has no field for them.
   */
  private View viewScreenshotImage;

  private View viewScreenshotOpen;

  private View viewShareWeixin;

  private View viewShareWeixinFriendCircle;

  private View viewShareQq;

  private View viewShareQqZone;

  private View viewShareSinaWeibo;

  @UiThread
  public ScreenShotResultActivity_ViewBinding(ScreenShotResultActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenShotResultActivity_ViewBinding(final ScreenShotResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // what failed. The same view then serves as both the field value and the click source.
    view = Utils.findRequiredView(source, R.id.screenshot_image, "field 'mTouchImage' and method 'onViewClicked'");
    target.mTouchImage = Utils.castView(view, R.id.screenshot_image, "field 'mTouchImage'", ImageView.class);
    viewScreenshotImage = view;
    // The debouncing listener ignores a click that comes too soon after another, before it reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_open, "field 'mOpenBtn' and method 'onViewClicked'");
    target.mOpenBtn = Utils.castView(view, R.id.screenshot_open, "field 'mOpenBtn'", RelativeLayout.class);
    viewScreenshotOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share views have no activity field; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'onViewClicked'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weixin_friend_circle, "method 'onViewClicked'");
    viewShareWeixinFriendCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_zone, "method 'onViewClicked'");
    viewShareQqZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_sina_weibo, "method 'onViewClicked'");
    viewShareSinaWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotResultActivity target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTouchImage = null;
    target.mOpenBtn = null;

    // Removing listeners drops the anonymous listener objects, which hold the activity, from views
    // that may outlive it.
    viewScreenshotImage.setOnClickListener(null);
    viewScreenshotImage = null;
    viewScreenshotOpen.setOnClickListener(null);
    viewScreenshotOpen = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewShareWeixinFriendCircle.setOnClickListener(null);
    viewShareWeixinFriendCircle = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareQqZone.setOnClickListener(null);
    viewShareQqZone = null;
    viewShareSinaWeibo.setOnClickListener(null);
    viewShareSinaWeibo = null;
  }
}
