/*
 * Fills the four views of one message row (status dot, type icon, title and time) into the
 * adapter's view holder, and clears them again on unbind. Every lookup is required, so a row
 * layout missing any of these ids makes bind throw rather than leave a field null.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramMessageFragment$MyMessagesAdapter$ViewHolder$$ViewBinder<T extends ProgramMessageFragment.MyMessagesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messages_status_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.messages_status_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.messages_type_text, "field 'mTypeName'");
    target.mTypeName = finder.castView(view, R.id.messages_type_text, "field 'mTypeName'");
    view = finder.findRequiredView(source, R.id.messages_name_text, "field 'mName'");
    target.mName = finder.castView(view, R.id.messages_name_text, "field 'mName'");
    view = finder.findRequiredView(source, R.id.messages_time_text, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.messages_time_text, "field 'mTime'");
  }

  /**
   * Resets exactly the fields that bind set, so the holder keeps no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mTypeName = null;
    target.mName = null;
    target.mTime = null;
  }
}
