/*
 * Butter Knife view binder for ProgramCategoryActivity. bind looks up each required view by id and
 * casts it into the matching field, and unbind clears those fields.
 */
package com.obrilor.remotecontrol.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.ViewPagerIndicator;

public class ProgramCategoryActivity$$ViewBinder<T extends ProgramCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView is used for every view, so a layout missing any of these ids fails at bind
    // time, and the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.view_pager_indicator, "field 'mViewPagerIndicator'");
    target.mViewPagerIndicator = finder.castView(view, R.id.view_pager_indicator, "field 'mViewPagerIndicator'");
    view = finder.findRequiredView(source, R.id.program_entrance_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.program_entrance_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.program_entrance_layout, "field 'mEntranceLayout'");
    target.mEntranceLayout = finder.castView(view, R.id.program_entrance_layout, "field 'mEntranceLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, which is the state that ProgramCategoryActivity's reply
    // handler checks for.
    target.mViewPagerIndicator = null;
    target.mViewPager = null;
    target.mEntranceLayout = null;
  }
}
