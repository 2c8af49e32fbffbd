package com.obrilor.remotecontrol.view;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Fills a ViewHolder from one inflated row. Every id is required, so a row layout missing one
 * fails when the holder is built, not later in getView.
 */
public class TVSelectDialog$TVListAdapter$ViewHolder$$ViewBinder<T extends TVSelectDialog.TVListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvMac = finder.castView(finder.findRequiredView(source, R.id.tv_mac, "field 'tvMac'"), R.id.tv_mac, "field 'tvMac'");
    target.ivStatus = finder.castView(finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'"), R.id.iv_status, "field 'ivStatus'");
    // tvDivider is kept as a plain View, so no cast is made.
    target.tvDivider = finder.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
    target.tvItemSelect = finder.castView(finder.findRequiredView(source, R.id.tv_item_select, "field 'tvItemSelect'"), R.id.tv_item_select, "field 'tvItemSelect'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvMac = null;
    target.ivStatus = null;
    target.tvDivider = null;
    target.tvItemSelect = null;
  }
}
