/*
 * Binds ten views from the layout into the activity's fields and attaches click handling for six
 * of them. bind looks up each view by resource id, casts it to the field's declared type and
 * stores it on the target. For clickable views it also installs a debouncing listener that
 * forwards every click to the target's single onClick method. unbind clears the same ten fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.blessing.smallvideo.CircleProgress;
import com.obrilor.remotecontrol.view.IconFontTextView;

public class VideoRecordActivity$$ViewBinder<T extends VideoRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same local view is reused for each lookup, so each setOnClickListener call must follow the
   * findRequiredView that produced the view it belongs to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, and ButterKnife uses
    // it in the error it raises when a required view is absent.
    view = finder.findRequiredView(source, R.id.record_camera_led, "field 'mCameraLed' and method 'onClick'");
    target.mCameraLed = finder.castView(view, R.id.record_camera_led, "field 'mCameraLed'");
    // Each listener is a separate instance, but all of them call target.onClick, which tells the
    // buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_camera_switcher, "field 'mCameraSwitcher' and method 'onClick'");
    target.mCameraSwitcher = finder.castView(view, R.id.record_camera_switcher, "field 'mCameraSwitcher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.title_back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.title_next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The preview surface, camera container, progress control and title bar get only a field and
    // no click listener; their touch handling is set up by the activity itself.
    view = finder.findRequiredView(source, R.id.record_preview, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.record_preview, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.camera_layout, "field 'cameraLayout'");
    target.cameraLayout = finder.castView(view, R.id.camera_layout, "field 'cameraLayout'");
    view = finder.findRequiredView(source, R.id.record_delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = finder.castView(view, R.id.record_delete, "field 'mDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_controller, "field 'mController'");
    target.mController = finder.castView(view, R.id.record_controller, "field 'mController'");
    view = finder.findRequiredView(source, R.id.import_video, "field 'mImportVideo' and method 'onClick'");
    target.mImportVideo = finder.castView(view, R.id.import_video, "field 'mImportVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.mCameraLed = null;
    target.mCameraSwitcher = null;
    target.mBack = null;
    target.mNext = null;
    target.mSurfaceView = null;
    target.cameraLayout = null;
    target.mDelete = null;
    target.mController = null;
    target.mImportVideo = null;
    target.mTitleLayout = null;
  }
}
