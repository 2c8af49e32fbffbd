/*
 * Finds the four views the message fragment uses in its inflated layout and stores each one in the
 * fragment's matching field. unbind clears those same fields to null. Each lookup is required, so
 * findRequiredView throws if any id is absent.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

public class ProgramMessageFragment$$ViewBinder<T extends ProgramMessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and then cast to the field's declared type. The quoted string only
   * names the field in the error raised when the lookup or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_list_layout, "field 'mMessageListLayout'");
    target.mMessageListLayout = finder.castView(view, R.id.message_list_layout, "field 'mMessageListLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_result_text, "field 'mNoresultText'");
    target.mNoresultText = finder.castView(view, R.id.no_result_text, "field 'mNoresultText'");
    view = finder.findRequiredView(source, R.id.no_result_layout, "field 'mNoresultLayout'");
    target.mNoresultLayout = finder.castView(view, R.id.no_result_layout, "field 'mNoresultLayout'");
  }

  @Override public void unbind(T target) {
    target.mMessageListLayout = null;
    target.mRefreshLayout = null;
    target.mNoresultText = null;
    target.mNoresultLayout = null;
  }
}
