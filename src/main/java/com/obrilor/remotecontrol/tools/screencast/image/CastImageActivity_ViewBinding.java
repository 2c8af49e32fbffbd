/*
 * Binds CastImageActivity's viewPager view to its mViewPager field and clears that field on
 * unbind, through ButterKnife's Unbinder.
 */
package com.obrilor.remotecontrol.tools.screencast.image;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.HackyViewPager;

public class CastImageActivity_ViewBinding implements Unbinder {
  private CastImageActivity target;

  @UiThread
  public CastImageActivity_ViewBinding(CastImageActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CastImageActivity_ViewBinding(CastImageActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CastImageActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
