/*
 * Binds the screenshot result screen's views to its fields and click handler. bind looks up each
 * required view by id through the finder, casts the image view and the open view into the target's
 * two fields, and gives all seven views a debouncing listener that forwards to
 * target.onViewClicked. The five share views get a listener only, with no field. unbind clears the
 * two fields, and the listeners stay on the views.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class ScreenShotResultActivity$$ViewBinder<T extends ScreenShotResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent from the layout, so the
    // text names both the field and the method that depend on the view.
    view = finder.findRequiredView(source, R.id.screenshot_image, "field 'mTouchImage' and method 'onViewClicked'");
    target.mTouchImage = finder.castView(view, R.id.screenshot_image, "field 'mTouchImage'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so the target
    // method sees at most one of a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.screenshot_open, "field 'mOpenBtn' and method 'onViewClicked'");
    target.mOpenBtn = finder.castView(view, R.id.screenshot_open, "field 'mOpenBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Share views are bound for their click alone; the target has no field for them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.share_weixin, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_weixin_friend_circle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq_zone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_sina_weibo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the two field references are nulled; the listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mTouchImage = null;
    target.mOpenBtn = null;
  }
}
