/*
 * Connects the dialog's list view and content layout fields to their views by id, and routes taps
 * on the confirm button to the dialog's onClick. unbind clears the fields and detaches that click
 * listener.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TVSelectDialog_ViewBinding implements Unbinder {
  private TVSelectDialog target;

  private View tvBtnView;

  @UiThread
  public TVSelectDialog_ViewBinding(TVSelectDialog target) {
    // With no root given, views are searched from the dialog window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVSelectDialog_ViewBinding(final TVSelectDialog target, View source) {
    this.target = target;

    View view;
    target.tvListview = Utils.findRequiredViewAsType(source, R.id.tv_listview, "field 'tvListview'", ListView.class);
    target.tvContentLayout = Utils.findRequiredViewAsType(source, R.id.tv_content_layout, "field 'tvContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_btn, "method 'onClick'");
    tvBtnView = view;
    // The debouncing listener drops further taps until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TVSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvListview = null;
    target.tvContentLayout = null;

    // Removing the button's listener means a later tap cannot reach the dialog after unbinding.
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
