/*
 * Wires the dialog's five views and the refresh click to RendererDialogFragment, then undoes it.
 * The constructor finds each required view by id and casts it. unbind clears the fields and the
 * click listener, and throws if called twice.
 */
package com.obrilor.remotecontrol.tools.screencast;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.FocusMarqueeTextView;

public class RendererDialogFragment_ViewBinding implements Unbinder {
  private RendererDialogFragment target;

  /**
   * Kept so unbind can detach the click listener from the refresh button.
   */
  private View refreshButtonClick;

  @UiThread
  public RendererDialogFragment_ViewBinding(final RendererDialogFragment target, View source) {
    this.target = target;

    target.mTvWifi = Utils.findRequiredViewAsType(source, R.id.tv_current_wifi, "field 'mTvWifi'", FocusMarqueeTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_view_render, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the mRefreshBtn field and the click binding; the cast step throws if
    // the view is not an ImageView.
    target.mRefreshBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mRefreshBtn' and method 'onRefreshBtnClick'"), R.id.btn_refresh, "field 'mRefreshBtn'", ImageView.class);
    refreshButtonClick = view;
    // Taps go through ButterKnife's debouncing listener, which ignores rapid repeat clicks before
    // calling onRefreshBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshBtnClick();
      }
    });
    target.mInstallBtn = Utils.findRequiredViewAsType(source, R.id.list_install_btn, "field 'mInstallBtn'", Button.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tipsText, "field 'mTipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RendererDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWifi = null;
    target.mRecyclerView = null;
    target.mRefreshBtn = null;
    target.mInstallBtn = null;
    target.mTipView = null;

    refreshButtonClick.setOnClickListener(null);
    refreshButtonClick = null;
  }
}
