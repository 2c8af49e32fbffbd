/*
 * Binds eight views of the scan screen's layout into fields of the activity when it is
 * constructed, and nulls them again on unbind. The one-argument constructor searches the window's
 * decor view; the two-argument form searches any given root. The target reference is dropped
 * before the fields are cleared, so unbind works once and a second call throws.
 */
package com.obrilor.remotecontrol.tools.barcode;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ScanBarCodeActivity_ViewBinding implements Unbinder {
  private ScanBarCodeActivity target;

  @UiThread
  public ScanBarCodeActivity_ViewBinding(ScanBarCodeActivity target) {
    // The decor view holds the whole window, so every id from the activity's content view can be
    // found, provided the content view is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanBarCodeActivity_ViewBinding(ScanBarCodeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is not
    // of the given class, so a layout change surfaces at bind time.
    target.mCropLayout = Utils.findRequiredViewAsType(source, R.id.capture_crop_layout, "field 'mCropLayout'", RelativeLayout.class);
    target.mScanText = Utils.findRequiredViewAsType(source, R.id.scan_textview, "field 'mScanText'", TextView.class);
    target.mDecBtn = Utils.findRequiredViewAsType(source, R.id.scan_dec_btn, "field 'mDecBtn'", Button.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.scan_scrollbar, "field 'mSeekBar'", SeekBar.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.scan_add_btn, "field 'mAddBtn'", Button.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.capture_containter, "field 'mContainer'", RelativeLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'mSurfaceView'", SurfaceView.class);
    target.mScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'mScanLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBarCodeActivity target = this.target;
    // Null here means unbind already ran; clearing first makes any repeat call fail instead of
    // silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropLayout = null;
    target.mScanText = null;
    target.mDecBtn = null;
    target.mSeekBar = null;
    target.mAddBtn = null;
    target.mContainer = null;
    target.mSurfaceView = null;
    target.mScanLine = null;
  }
}
