/*
 * Binds the fragment's result ListView by id when the fragment's view is bound, and nulls it on
 * unbind. A second unbind throws, because the stored target is cleared first.
 */
package com.obrilor.remotecontrol.program.search;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramSearchFragment_ViewBinding implements Unbinder {
  private ProgramSearchFragment target;

  @UiThread
  public ProgramSearchFragment_ViewBinding(ProgramSearchFragment target, View source) {
    this.target = target;

    // A layout without this id makes binding throw, so onCreateView fails before initAdapter runs.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.tvprogram_fragment_search_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
