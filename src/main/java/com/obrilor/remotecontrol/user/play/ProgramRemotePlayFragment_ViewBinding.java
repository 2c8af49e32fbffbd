/*
 * Looks up the fragment's four layout views by resource id and stores them in its fields: the
 * empty-result text and container, the slide-delete list and the refresh layout. unbind nulls
 * those fields and drops the fragment reference, and a second call throws.
 */
package com.obrilor.remotecontrol.user.play;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;

public class ProgramRemotePlayFragment_ViewBinding implements Unbinder {
  private ProgramRemotePlayFragment target;

  @UiThread
  public ProgramRemotePlayFragment_ViewBinding(ProgramRemotePlayFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view's class differs, so a layout that lacks
    // one of these views fails at bind time instead of later.
    target.mNoresultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoresultText'", TextView.class);
    target.mNoresultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'mNoresultLayout'", LinearLayout.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_listlayout, "field 'mListLayout'", ComSlideDeleteList.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_remoteplay_refreshlayout, "field 'mRefreshLayout'", LoadMoreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramRemotePlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoresultText = null;
    target.mNoresultLayout = null;
    target.mListLayout = null;
    target.mRefreshLayout = null;
  }
}
