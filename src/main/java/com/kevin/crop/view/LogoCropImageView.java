/*
 * Extends the gesture crop image view with three changes: a looser test for when the image counts
 * as covering the crop bounds, a re-centering step that scales up only when that test fails, and
 * cropping that cuts out just the area where crop bounds and image overlap. getCroppedBitmap first
 * settles the layout through setImageToWrapCropBounds without animation. It then shrinks, rotates
 * and cuts the view's bitmap. All three methods share the inherited matrix, cropRect and
 * imageCorners, so each one resets the matrix before using it.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.kevin.crop.util.GeometryUtils;

import java.util.Arrays;

public class LogoCropImageView extends GestureCropImageView {
    private static final String TAG = LogoCropImageView.class.getSimpleName();

    public LogoCropImageView(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Bitmap getCroppedBitmap() {
        Bitmap originalBitmap = getViewBitmap();
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            return null;
        }

        // Stop all animations
        resetAnimations();
        // Applied synchronously so that imageCorners and the current scale already hold the final
        // layout when they are read below.
        setImageToWrapCropBounds(false);

        final RectF imageRect = GeometryUtils.getRectFromCorners(imageCorners);
        // With zero width or height there is nothing to crop, so the result is null.
        if (imageRect.isEmpty()) {
            return null;
        }

        float currentScale = getCurrentScale();
        float currentAngle = getCurrentAngle();

        // Downscale the bitmap if the cropped area exceeds the maximum result size
        if (maxResultWidth > 0 && maxResultHeight > 0) {
            // These are crop sizes in source-bitmap pixels. For example, a 600-pixel crop width at
            // scale 2 covers 300 bitmap pixels.
            float cropWidth = cropRect.width() / currentScale;
            float cropHeight = cropRect.height() / currentScale;
            if (cropWidth > maxResultWidth || cropHeight > maxResultHeight) {

                float scaleX = maxResultWidth / cropWidth;
                float scaleY = maxResultHeight / cropHeight;
                // Taking the smaller factor keeps the aspect ratio and makes both sides fit within
                // the limits.
                float resizeScale = Math.min(scaleX, scaleY);

                originalBitmap = Bitmap.createScaledBitmap(originalBitmap,
                        (int) (originalBitmap.getWidth() * resizeScale),
                        (int) (originalBitmap.getHeight() * resizeScale), false);

                // Keeps the view-to-bitmap mapping correct for the shrunk bitmap. With scale 2 and
                // resizeScale 0.5 the new scale is 4, so a 600-pixel crop maps to 150 pixels,
                // which is half of the earlier 300.
                currentScale /= resizeScale;
            }
        }

        // Rotation is not 0, rotate Bitmap
        if (currentAngle != 0) {
            matrix.reset();
            // Rotates about the bitmap centre. The returned bitmap is the bounding box of the
            // rotated image, which is why offsets are measured from imageRect below.
            matrix.setRotate(currentAngle, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2);
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        }

        // Calculate values to crop bitmap
        float cropOffsetX = (cropRect.left - imageRect.left) / currentScale;
        float cropOffsetY = (cropRect.top - imageRect.top) / currentScale;
        float cropWidth = cropRect.width() / currentScale;
        float cropHeight = cropRect.height() / currentScale;

        // Only the part of the crop bounds that overlaps the image is cut out
        cropOffsetY = Math.max(cropOffsetY, 0);
        cropOffsetX = Math.max(cropOffsetX, 0);
        // This is the overlap width. For example, crop 0 to 400 and image 100 to 300 at scale 1
        // give 200.
        cropWidth = (Math.min(cropRect.right, imageRect.right) - Math.max(cropRect.left, imageRect.left)) / currentScale;
        cropHeight = (Math.min(cropRect.bottom, imageRect.bottom) - Math.max(cropRect.top, imageRect.top)) / currentScale;

        // Each size is capped at the bitmap's own dimension.
        return Bitmap.createBitmap(originalBitmap, (int) cropOffsetX, (int) cropOffsetY,
                Math.min(originalBitmap.getWidth(), (int) cropWidth),
                Math.min(originalBitmap.getHeight(), (int) cropHeight));
    }


    /**
     * Returns true when the crop box lies fully inside the image, or when the image reaches past
     * the crop box on both its top and bottom, or on both its left and right.
     */
    @Override
    protected boolean isCropInsideImage(float[] imageCorners) {
        // Compare image and crop bounds with the rotation undone
        matrix.reset();
        // Rotating by the negative angle about the origin lines both shapes up with the axes so
        // they can be compared as plain rectangles.
        matrix.setRotate(-getCurrentAngle());

        // A copy is used so the caller's array is not changed by mapPoints.
        float[] rotatedCorners = Arrays.copyOf(imageCorners, imageCorners.length);
        matrix.mapPoints(rotatedCorners);

        float[] rotatedCropBounds = GeometryUtils.getCornersFromRect(cropRect);
        matrix.mapPoints(rotatedCropBounds);

        RectF imageRect = GeometryUtils.getRectFromCorners(rotatedCorners);
        // This local variable shadows the cropRect field for the rest of the method.
        RectF cropRect = GeometryUtils.getRectFromCorners(rotatedCropBounds);

        // Accepted when the crop bounds hold the whole image, or the image spans them vertically or horizontally
        if (cropRect.contains(imageRect)) {
            return true;
        }
        if (imageRect.top < cropRect.top && imageRect.bottom > cropRect.bottom) {
            return true;
        }
        return imageRect.left < cropRect.left && imageRect.right > cropRect.right;

    }

    @Override
    public void setImageToWrapCropBounds(boolean animate) {
        // Returns early when the image already covers the crop bounds, so nothing is moved or
        // scaled.
        if (isImageWrapCropBounds()) return;

        float currentX = currentImageCenter[0];
        float currentY = currentImageCenter[1];
        float currentScale = getCurrentScale();

        // This is the shift that puts the image centre on the crop centre.
        float deltaX = cropRect.centerX() - currentX;
        float deltaY = cropRect.centerY() - currentY;
        float deltaScale = 0;

        matrix.reset();
        matrix.setTranslate(deltaX, deltaY);
        // The translation is tried on a copy so the real corners stay unchanged.
        final float[] currentImageCorners = Arrays.copyOf(imageCorners, imageCorners.length);
        matrix.mapPoints(currentImageCorners);

        boolean willImageWrapCropBoundsAfterTranslate = isCropInsideImage(currentImageCorners);

        if (willImageWrapCropBoundsAfterTranslate) {
            stopAnimations();
        } else {
            RectF tempCropRect = new RectF(cropRect);

            matrix.reset();
            // mapRect gives the axis-aligned bounding box of the rotated crop rect, which is the
            // area the image sides must cover.
            matrix.setRotate(getCurrentAngle());
            matrix.mapRect(tempCropRect);

            final float[] currentImageSides = GeometryUtils.getRectSides(imageCorners);

            // For example, a 400x300 box against image sides of 200x300 gives max(2, 1) = 2.
            deltaScale = Math.max(tempCropRect.width() / currentImageSides[0],
                    tempCropRect.height() / currentImageSides[1]);
            // The factor is turned into an additive change with 1% headroom. At scale 1.5 the
            // target is 2 × 1.01 × 1.5 = 3.03, so deltaScale is 1.53.
            deltaScale = (float) (deltaScale * (1 + 0.01)) * currentScale - currentScale;
        }

        // Animate all changes together
        if (animate) {
            // The runnable is kept in wrapCropBoundsRunnable and posted, so the shift and the zoom
            // run together on the view's message queue.
            post(wrapCropBoundsRunnable = new CropEvents.WrapCropBoundsRunnable(
                    LogoCropImageView.this, animationDuration, currentX, currentY, deltaX, deltaY,
                    currentScale, deltaScale, willImageWrapCropBoundsAfterTranslate));
        } else {
            postTranslate(deltaX, deltaY);
            if (!willImageWrapCropBoundsAfterTranslate) {
                // The zoom is centred on the crop rect, which the translation has just placed the
                // image on.
                zoomInImage(currentScale + deltaScale, cropRect.centerX(), cropRect.centerY());
            }
        }
    }

    public LogoCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
