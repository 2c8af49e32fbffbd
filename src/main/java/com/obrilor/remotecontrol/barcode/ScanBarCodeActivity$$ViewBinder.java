/*
 * Binds eight views from the layout into the fields of a ScanBarCodeActivity and clears them
 * again. bind looks up each resource id in the given source through the finder, which insists the
 * view exists, then casts it to the field's declared type. The quoted field name is passed along
 * so that a missing or mistyped view is reported by field. unbind nulls the same eight fields, so
 * the activity stops holding view references once it is unbound.
 */
package com.obrilor.remotecontrol.barcode;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ScanBarCodeActivity$$ViewBinder<T extends com.obrilor.remotecontrol.barcode.ScanBarCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in field-declaration order and reuse one local. A failed lookup or cast stops
   * the binding, and any fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.capture_crop_layout, "field 'mCropLayout'");
    target.mCropLayout = (RelativeLayout) finder.castView(view, R.id.capture_crop_layout, "field 'mCropLayout'");
    view = (View) finder.findRequiredView(source, R.id.scan_textview, "field 'mScanText'");
    target.mScanText = (TextView) finder.castView(view, R.id.scan_textview, "field 'mScanText'");
    view = (View) finder.findRequiredView(source, R.id.scan_dec_btn, "field 'mDecBtn'");
    target.mDecBtn = (Button) finder.castView(view, R.id.scan_dec_btn, "field 'mDecBtn'");
    view = (View) finder.findRequiredView(source, R.id.scan_scrollbar, "field 'mSeekBar'");
    target.mSeekBar = (SeekBar) finder.castView(view, R.id.scan_scrollbar, "field 'mSeekBar'");
    view = (View) finder.findRequiredView(source, R.id.scan_add_btn, "field 'mAddBtn'");
    target.mAddBtn = (Button) finder.castView(view, R.id.scan_add_btn, "field 'mAddBtn'");
    view = (View) finder.findRequiredView(source, R.id.capture_containter, "field 'mContainer'");
    target.mContainer = (RelativeLayout) finder.castView(view, R.id.capture_containter, "field 'mContainer'");
    view = (View) finder.findRequiredView(source, R.id.capture_preview, "field 'mSurfaceView'");
    target.mSurfaceView = (SurfaceView) finder.castView(view, R.id.capture_preview, "field 'mSurfaceView'");
    view = (View) finder.findRequiredView(source, R.id.capture_scan_line, "field 'mScanLine'");
    target.mScanLine = (ImageView) finder.castView(view, R.id.capture_scan_line, "field 'mScanLine'");
  }

  /**
   * This nulls exactly the fields that bind assigned, and no others.
   */
  @Override public void unbind(T target) {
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
