package com.obrilor.remotecontrol.fragment;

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

/**
 * Fills the fragment's four bound fields from the inflated view. Each lookup is required, so a
 * layout missing one of these ids fails here instead of leaving a null field.
 */
public class ProgramPlayRecordFragment_ViewBinding implements Unbinder {
  private ProgramPlayRecordFragment target;

  @UiThread
  public ProgramPlayRecordFragment_ViewBinding(ProgramPlayRecordFragment target, View source) {
    this.target = target;

    target.mListlayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_listlayout, "field 'mListlayout'", ComSlideDeleteList.class);
    target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_playrecord_refreshlayout, "field 'mRefreshlayout'", LoadMoreRefreshLayout.class);
    target.mNoresultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoresultText'", TextView.class);
    target.mNoresultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'mNoresultLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramPlayRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListlayout = null;
    target.mRefreshlayout = null;
    target.mNoresultText = null;
    target.mNoresultLayout = null;
  }
}
