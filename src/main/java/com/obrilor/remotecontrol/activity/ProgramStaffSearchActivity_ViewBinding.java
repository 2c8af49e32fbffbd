package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramStaffSearchActivity_ViewBinding implements Unbinder {
  private ProgramStaffSearchActivity target;

  @UiThread
  public ProgramStaffSearchActivity_ViewBinding(ProgramStaffSearchActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.tvprogram_staffsearch_listview, "field 'mListView'", ListView.class);
    target.mStaffsearchLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_staffsearch_layout, "field 'mStaffsearchLayout'", RelativeLayout.class);
  }

  /**
   * Drops the view references so they are not used after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProgramStaffSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mStaffsearchLayout = null;
  }
}
