/*
 * Binds the fragment's empty-state views, slide-delete list and refresh layout from the inflated
 * fragment layout, and releases those references in unbind. Calling unbind a second time throws.
 */
package com.obrilor.remotecontrol.user.collection;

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

public class ProgramCollectionFragment_ViewBinding implements Unbinder {
  private ProgramCollectionFragment target;

  @UiThread
  public ProgramCollectionFragment_ViewBinding(ProgramCollectionFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type.
    target.mNoresultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoresultText'", TextView.class);
    target.mNoresultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'mNoresultLayout'", LinearLayout.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_listlayout, "field 'mListLayout'", ComSlideDeleteList.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_refreshlayout, "field 'mRefreshLayout'", LoadMoreRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramCollectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.mNoresultText = null;
    target.mNoresultLayout = null;
    target.mListLayout = null;
    target.mRefreshLayout = null;
  }
}
