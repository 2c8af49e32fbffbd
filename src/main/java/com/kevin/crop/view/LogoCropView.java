/*
 * A frame layout that inflates a layout holding a LogoCropImageView and an OverlayView. It passes
 * aspect-ratio changes from the image view on to the overlay and gives both views the same styled
 * attributes. Subclasses change only the layout, through getLayoutId.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.obrilor.remotecontrol.R;

public class LogoCropView extends FrameLayout {
  private final LogoCropImageView cropImageView;
  private final OverlayView overlayView;

  public LogoCropView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LogoCropView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Called during construction, so overrides must return a constant. attachToRoot true puts the
    // children directly inside this frame.
    LayoutInflater.from(context).inflate(getLayoutId(), this, true);

    // The inflated layout must contain these ids, because the fields are used without null checks
    // further down.
    cropImageView = findViewById(R.id.cropImageView);
    overlayView = findViewById(R.id.overlayView);

    // Keep the overlay's aspect ratio in sync with the crop bounds
    cropImageView.setCropBoundsChangeListener(new CropEvents.CropBoundsChangeListener() {
      @Override public void onCropAspectRatioChanged(float cropRatio) {
        if (overlayView != null) {
          overlayView.setTargetAspectRatio(cropRatio);
          // postInvalidate asks for a redraw that works from any thread.
          overlayView.postInvalidate();
        }
      }
    });

    // Both views read from one TypedArray, which is recycled only after both are done with it.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpinnerAttributes);
    overlayView.applyStyledAttributes(ta);
    cropImageView.applyStyledAttributes(ta);
    ta.recycle();
  }

  protected int getLayoutId() {
    return R.layout.logo_crop_view;
  }

  @NonNull public LogoCropImageView getCropImageView() {
    return cropImageView;
  }

  @NonNull public OverlayView getOverlayView() {
    return overlayView;
  }

  /**
   * Returning false lets children show their pressed state right away instead of after a tap
   * delay.
   */
  @Override public boolean shouldDelayChildPressedState() {
    return false;
  }
}
