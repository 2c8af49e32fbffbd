package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * findRequiredViewAsType fails if the layout lacks the id and casts to the field's declared type.
 * mNewFileMark is a plain View, so it needs no cast.
 */
public class AppFragment_ViewBinding implements Unbinder {
  private AppFragment target;

  @UiThread
  public AppFragment_ViewBinding(AppFragment target, View source) {
    this.target = target;

    target.mWebSearch = Utils.findRequiredViewAsType(source, R.id.ll_web_search, "field 'mWebSearch'", LinearLayout.class);
    target.mLocalSearch = Utils.findRequiredViewAsType(source, R.id.ll_local_search, "field 'mLocalSearch'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.app_listview, "field 'mListView'", ListView.class);
    target.mListViewLayout = Utils.findRequiredViewAsType(source, R.id.app_listview_layout, "field 'mListViewLayout'", RelativeLayout.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.app_tips_layout, "field 'mTipsLayout'", LinearLayout.class);
    target.mNewFileMark = Utils.findRequiredView(source, R.id.app_new_loadfile_mark, "field 'mNewFileMark'");
  }

  /**
   * Clears every bound field so the fragment holds no views after onDestroyView. Later access sees
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebSearch = null;
    target.mLocalSearch = null;
    target.mListView = null;
    target.mListViewLayout = null;
    target.mTipsLayout = null;
    target.mNewFileMark = null;
  }
}
