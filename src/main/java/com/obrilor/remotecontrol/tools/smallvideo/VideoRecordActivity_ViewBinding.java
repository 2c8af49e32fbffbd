/*
 * Connects VideoRecordActivity's annotated fields and click handler to its layout. The constructor
 * finds each view by id, casts it to the field's type and stores it on the activity. For the six
 * clickable views it also sets a listener that forwards to onClick. unbind clears the fields and
 * those listeners again.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; set to null on the first unbind.
   */
  private VideoRecordActivity target;

  /**
   * Clickable views are kept separately so their listeners can be removed in unbind even after the
   * activity's fields are cleared.
   */
  private View viewCameraLed;

  private View viewCameraSwitcher;

  private View viewBack;

  private View viewNext;

  private View viewDelete;

  private View viewImportVideo;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.record_camera_led, "field 'mCameraLed' and method 'onClick'");
    target.mCameraLed = Utils.castView(view, R.id.record_camera_led, "field 'mCameraLed'", CheckBox.class);
    viewCameraLed = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_camera_switcher, "field 'mCameraSwitcher' and method 'onClick'");
    target.mCameraSwitcher = Utils.castView(view, R.id.record_camera_switcher, "field 'mCameraSwitcher'", CheckBox.class);
    viewCameraSwitcher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.title_back, "field 'mBack'", IconFontTextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_next, "field 'mNext' and method 'onClick'");
    target.mNext = Utils.castView(view, R.id.title_next, "field 'mNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no click handler and are only looked up and assigned.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.record_preview, "field 'mSurfaceView'", SurfaceView.class);
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.record_delete, "field 'mDelete' and method 'onClick'");
    target.mDelete = Utils.castView(view, R.id.record_delete, "field 'mDelete'", CheckedTextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mController = Utils.findRequiredViewAsType(source, R.id.record_controller, "field 'mController'", CircleProgress.class);
    view = Utils.findRequiredView(source, R.id.import_video, "field 'mImportVideo' and method 'onClick'");
    target.mImportVideo = Utils.castView(view, R.id.import_video, "field 'mImportVideo'", ImageView.class);
    viewImportVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordActivity target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references.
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

    // Removing each listener breaks the link from the view back to the activity.
    viewCameraLed.setOnClickListener(null);
    viewCameraLed = null;
    viewCameraSwitcher.setOnClickListener(null);
    viewCameraSwitcher = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewImportVideo.setOnClickListener(null);
    viewImportVideo = null;
  }
}
