/*
 * Looks up the view pager by id in the given source and stores it in CastImageActivity's
 * mViewPager field on bind, then clears that field on unbind.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class CastImageActivity$$ViewBinder<T extends CastImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
