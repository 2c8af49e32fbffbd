package com.kevin.crop.view;

import java.lang.ref.WeakReference;

/**
 * Callbacks and animation steps of the crop image view.
 */
public final class CropEvents {

    private CropEvents() {
    }

    /** Told when the aspect ratio of the crop bounds changes. */
    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    /**
     * Moves (and when needed zooms) the image over the given duration until it wraps the crop
     * bounds again.
     */
    public static class WrapCropBoundsRunnable implements Runnable {

        private final WeakReference<CropImageView> cropImageView;

        private final long durationMs, startTime;
        private final float oldX, oldY;
        private final float centerDiffX, centerDiffY;
        private final float oldScale;
        private final float deltaScale;
        private final boolean willBeImageInBoundsAfterTranslate;

        public WrapCropBoundsRunnable(CropImageView cropImageView,
                                      long durationMs,
                                      float oldX, float oldY,
                                      float centerDiffX, float centerDiffY,
                                      float oldScale, float deltaScale,
                                      boolean willBeImageInBoundsAfterTranslate) {
            this.cropImageView = new WeakReference<>(cropImageView);
            this.durationMs = durationMs;
            this.startTime = System.currentTimeMillis();
            this.oldX = oldX;
            this.oldY = oldY;
            this.centerDiffX = centerDiffX;
            this.centerDiffY = centerDiffY;
            this.oldScale = oldScale;
            this.deltaScale = deltaScale;
            this.willBeImageInBoundsAfterTranslate = willBeImageInBoundsAfterTranslate;
        }

        @Override
        public void run() {
            CropImageView view = cropImageView.get();
            if (view == null) {
                return;
            }
            long now = System.currentTimeMillis();
            float currentMs = (float) Math.min(durationMs, now - startTime);
            float fraction = durationMs <= 0 ? 1f : currentMs / durationMs;
            // ease out: 1 - (1 - t)^3
            float eased = 1f - (float) Math.pow(1f - fraction, 3);

            float newX = centerDiffX * eased;
            float newY = centerDiffY * eased;
            float newScale = deltaScale * eased;

            if (currentMs < durationMs) {
                view.postTranslate(newX - (view.currentImageCenter[0] - oldX), newY - (view.currentImageCenter[1] - oldY));
                if (!willBeImageInBoundsAfterTranslate) {
                    view.zoomInImage(oldScale + newScale, view.cropRect.centerX(), view.cropRect.centerY());
                }
                if (!view.isImageWrapCropBounds()) {
                    view.post(this);
                }
            } else {
                view.postTranslate(centerDiffX - (view.currentImageCenter[0] - oldX), centerDiffY - (view.currentImageCenter[1] - oldY));
                if (!willBeImageInBoundsAfterTranslate) {
                    view.zoomInImage(oldScale + deltaScale, view.cropRect.centerX(), view.cropRect.centerY());
                }
            }
        }
    }
}
