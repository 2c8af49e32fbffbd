package com.obrilor.remotecontrol.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Fills each ViewHolder field by id. findRequiredViewAsType fails, naming the field, when the
 * layout lacks that id, and casts the view to the field's type.
 */
public class AppDownloadInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppDownloadInfoAdapter.ViewHolder target;

  @UiThread
  public AppDownloadInfoAdapter$ViewHolder_ViewBinding(AppDownloadInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.app_info_img, "field 'mIcon'", ImageView.class);
    target.mApkName = Utils.findRequiredViewAsType(source, R.id.app_info_apkname, "field 'mApkName'", TextView.class);
    target.mDownloadProgress = Utils.findRequiredViewAsType(source, R.id.app_info_download_progress, "field 'mDownloadProgress'", TextView.class);
    target.mContinueBtn = Utils.findRequiredViewAsType(source, R.id.app_info_btn_continue, "field 'mContinueBtn'", Button.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.app_info_btn_cancel, "field 'mCancelBtn'", Button.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.app_info_btns_layout, "field 'mBtnLayout'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.app_info_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDownloadInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mApkName = null;
    target.mDownloadProgress = null;
    target.mContinueBtn = null;
    target.mCancelBtn = null;
    target.mBtnLayout = null;
    target.mProgressBar = null;
  }
}
