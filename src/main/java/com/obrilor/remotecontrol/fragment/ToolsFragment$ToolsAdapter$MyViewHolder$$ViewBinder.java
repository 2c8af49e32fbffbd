/*
 * Fills a tool grid cell's holder with its row layout, icon and label views, found by ID inside
 * the item view passed as source, and nulls them on unbind. The holder's constructor runs this
 * bind, so each field is set before onBindViewHolder touches it. A view missing from the item
 * layout throws with the quoted field name.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ToolsFragment$ToolsAdapter$MyViewHolder$$ViewBinder<T extends ToolsFragment.ToolsAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_recycle_item, "field 'layout'");
    target.layout = (RelativeLayout) finder.castView(view, R.id.rl_recycle_item, "field 'layout'");
    view = (View) finder.findRequiredView(source, R.id.tools_icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.tools_icon, "field 'mIcon'");
    view = (View) finder.findRequiredView(source, R.id.tools_text, "field 'mToolName'");
    target.mToolName = (TextView) finder.castView(view, R.id.tools_text, "field 'mToolName'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.mIcon = null;
    target.mToolName = null;
  }
}
