/*
 * Connects BannerViewBinder.ViewHolder to its inflated view: the constructor looks up view_pager
 * as a CycleViewPager and stores it in the holder, and unbind clears that reference.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.cycleviewpager.CycleViewPager;

public class BannerViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private BannerViewBinder.ViewHolder target;

  @UiThread
  public BannerViewBinder$ViewHolder_ViewBinding(BannerViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'cycleViewPager'", CycleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerViewBinder.ViewHolder target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cycleViewPager = null;
  }
}
