/*
 * Connects the five views of an ApkInfoAdapter.ApkInfoView holder to their layout ids, and
 * detaches them again. The constructor fills each field from the row view, and unbind nulls them
 * all.
 */
package com.obrilor.remotecontrol.app.local;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ApkInfoAdapter$ApkInfoView_ViewBinding implements Unbinder {
  private ApkInfoAdapter.ApkInfoView target;

  @UiThread
  public ApkInfoAdapter$ApkInfoView_ViewBinding(ApkInfoAdapter.ApkInfoView target, View source) {
    this.target = target;

    // Each lookup fails fast, naming the quoted field, when the view is missing or has another
    // class.
    target.mApkIcon = Utils.findRequiredViewAsType(source, R.id.apk_image, "field 'mApkIcon'", ImageView.class);
    target.mApkName = Utils.findRequiredViewAsType(source, R.id.apk_name_text, "field 'mApkName'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.create_time_text, "field 'mTimeText'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mSize'", TextView.class);
    target.mInstallButton = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'mInstallButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkInfoAdapter.ApkInfoView target = this.target;
    // unbind works only once. The target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApkIcon = null;
    target.mApkName = null;
    target.mTimeText = null;
    target.mSize = null;
    target.mInstallButton = null;
  }
}
