package com.obrilor.remotecontrol.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Binds the list and the content layout and routes taps on tv_btn to onClick. findRequiredView
 * fails at bind time if an id is absent from the layout.
 */
public class TVSelectDialog$$ViewBinder<T extends TVSelectDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    target.tvListview = finder.castView(finder.findRequiredView(source, R.id.tv_listview, "field 'tvListview'"), R.id.tv_listview, "field 'tvListview'");
    target.tvContentLayout = finder.castView(finder.findRequiredView(source, R.id.tv_content_layout, "field 'tvContentLayout'"), R.id.tv_content_layout, "field 'tvContentLayout'");
    view = finder.findRequiredView(source, R.id.tv_btn, "method 'onClick'");
    view.setOnClickListener(new TvButtonClickListener(this, target));
  }

  /**
   * Only the fields are cleared. The click listener stays on tv_btn.
   */
  @Override public void unbind(T target) {
    target.tvListview = null;
    target.tvContentLayout = null;
  }
}
