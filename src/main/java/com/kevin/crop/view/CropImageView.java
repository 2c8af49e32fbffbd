package com.kevin.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.kevin.crop.util.GeometryUtils;
import com.obrilor.remotecontrol.R;

import java.util.Arrays;

/**
 * Image view with crop bounds of a target aspect ratio in the middle of the view: the image can
 * be moved and zoomed but is always brought back to cover the bounds, and the covered part can be
 * cut out as a bitmap.
 */
public class CropImageView extends TransformImageView {

    public static final float DEFAULT_MAX_SCALE_MULTIPLIER = 10.0f;
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;
    public static final long DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION = 500;

    /** Scratch matrix of the geometry computations. */
    protected final Matrix matrix = new Matrix();
    protected final RectF cropRect = new RectF();

    protected float targetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    protected float maxScaleMultiplier = DEFAULT_MAX_SCALE_MULTIPLIER;
    protected float minScale, maxScale;
    protected int maxResultWidth = 0, maxResultHeight = 0;
    protected long animationDuration = DEFAULT_IMAGE_TO_CROP_BOUNDS_ANIM_DURATION;
    protected Runnable wrapCropBoundsRunnable;

    private CropEvents.CropBoundsChangeListener cropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Reads the aspect ratio of the crop bounds (0 = the image's own). */
    public void applyStyledAttributes(TypedArray a) {
        float x = Math.abs(a.getFloat(R.styleable.SpinnerAttributes_cropAspectRatioX, SOURCE_IMAGE_ASPECT_RATIO));
        float y = Math.abs(a.getFloat(R.styleable.SpinnerAttributes_cropAspectRatioY, SOURCE_IMAGE_ASPECT_RATIO));
        targetAspectRatio = (x == SOURCE_IMAGE_ASPECT_RATIO || y == SOURCE_IMAGE_ASPECT_RATIO) ? SOURCE_IMAGE_ASPECT_RATIO : x / y;
    }

    /** Cuts the part of the image inside the crop bounds (rotation and size limits applied). */
    @Nullable
    public Bitmap cropImage() {
        return getCroppedBitmap();
    }

    @Nullable
    public Bitmap getCroppedBitmap() {
        Bitmap viewBitmap = getViewBitmap();
        if (viewBitmap == null || viewBitmap.isRecycled()) {
            return null;
        }
        cancelAllAnimations();
        setImageToWrapCropBounds(false);

        RectF currentImageRect = GeometryUtils.getRectFromCorners(imageCorners);
        if (currentImageRect.isEmpty()) {
            return null;
        }
        float currentScale = getCurrentScale();
        float currentAngle = getCurrentAngle();

        if (maxResultWidth > 0 && maxResultHeight > 0) {
            float cropWidth = cropRect.width() / currentScale;
            float cropHeight = cropRect.height() / currentScale;
            if (cropWidth > maxResultWidth || cropHeight > maxResultHeight) {
                float resizeScale = Math.min(maxResultWidth / cropWidth, maxResultHeight / cropHeight);
                viewBitmap = Bitmap.createScaledBitmap(viewBitmap,
                        (int) (viewBitmap.getWidth() * resizeScale),
                        (int) (viewBitmap.getHeight() * resizeScale), false);
                currentScale /= resizeScale;
            }
        }
        if (currentAngle != 0) {
            matrix.reset();
            matrix.setRotate(currentAngle, viewBitmap.getWidth() / 2f, viewBitmap.getHeight() / 2f);
            viewBitmap = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
        }
        int left = (int) ((cropRect.left - currentImageRect.left) / currentScale);
        int top = (int) ((cropRect.top - currentImageRect.top) / currentScale);
        int width = (int) (cropRect.width() / currentScale);
        int height = (int) (cropRect.height() / currentScale);
        left = Math.max(0, left);
        top = Math.max(0, top);
        width = Math.min(width, viewBitmap.getWidth() - left);
        height = Math.min(height, viewBitmap.getHeight() - top);
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(viewBitmap, left, top, width, height);
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** 0 takes the aspect ratio of the image itself. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            this.targetAspectRatio = targetAspectRatio;
            return;
        }
        if (targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO) {
            this.targetAspectRatio = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        } else {
            this.targetAspectRatio = targetAspectRatio;
        }
        if (thisWidth > 0 && thisHeight > 0) {
            setupCropBounds();
            setImageToWrapCropBounds(false);
        }
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(this.targetAspectRatio);
        }
    }

    public void setCropBoundsChangeListener(@Nullable CropEvents.CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        maxResultWidth = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        maxResultHeight = maxResultImageSizeY;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        animationDuration = duration;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public void zoomOutImage(float deltaScale) {
        zoomOutImage(deltaScale, cropRect.centerX(), cropRect.centerY());
    }

    public void zoomOutImage(float scale, float centerX, float centerY) {
        if (scale >= getMinScale()) {
            postScale(scale / getCurrentScale(), centerX, centerY);
        }
    }

    public void zoomInImage(float deltaScale) {
        zoomInImage(deltaScale, cropRect.centerX(), cropRect.centerY());
    }

    /** Scales the image to the given scale about the point, within the maximum scale. */
    public void zoomInImage(float scale, float centerX, float centerY) {
        if (scale <= getMaxScale()) {
            postScale(scale / getCurrentScale(), centerX, centerY);
        }
    }

    @Override
    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale > 1 && getCurrentScale() * deltaScale <= getMaxScale()) {
            super.postScale(deltaScale, px, py);
        } else if (deltaScale < 1 && getCurrentScale() * deltaScale >= getMinScale()) {
            super.postScale(deltaScale, px, py);
        }
    }

    public void cancelAllAnimations() {
        resetAnimations();
    }

    /** Stops a running wrap animation. */
    public void resetAnimations() {
        removeCallbacks(wrapCropBoundsRunnable);
    }

    public void stopAnimations() {
        resetAnimations();
    }

    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    /**
     * Moves the image centre to the crop centre and, if the image does not cover the bounds
     * there, zooms it until it does.
     */
    public void setImageToWrapCropBounds(boolean animate) {
        if (!bitmapLaidOut || isImageWrapCropBounds()) {
            return;
        }
        float currentX = currentImageCenter[0];
        float currentY = currentImageCenter[1];
        float currentScale = getCurrentScale();

        float deltaX = cropRect.centerX() - currentX;
        float deltaY = cropRect.centerY() - currentY;
        float deltaScale = 0;

        matrix.reset();
        matrix.setTranslate(deltaX, deltaY);
        final float[] tempCurrentImageCorners = Arrays.copyOf(imageCorners, imageCorners.length);
        matrix.mapPoints(tempCurrentImageCorners);

        boolean willImageWrapCropBoundsAfterTranslate = isCropInsideImage(tempCurrentImageCorners);
        if (!willImageWrapCropBoundsAfterTranslate) {
            RectF tempCropRect = new RectF(cropRect);
            matrix.reset();
            matrix.setRotate(getCurrentAngle());
            matrix.mapRect(tempCropRect);
            final float[] currentImageSides = GeometryUtils.getRectSides(imageCorners);
            deltaScale = Math.max(tempCropRect.width() / currentImageSides[0],
                    tempCropRect.height() / currentImageSides[1]);
            deltaScale = deltaScale * currentScale - currentScale;
        }

        if (animate) {
            post(wrapCropBoundsRunnable = new CropEvents.WrapCropBoundsRunnable(
                    this, animationDuration, currentX, currentY, deltaX, deltaY,
                    currentScale, deltaScale, willImageWrapCropBoundsAfterTranslate));
        } else {
            postTranslate(deltaX, deltaY);
            if (!willImageWrapCropBoundsAfterTranslate) {
                zoomInImage(currentScale + deltaScale, cropRect.centerX(), cropRect.centerY());
            }
        }
    }

    public boolean isImageWrapCropBounds() {
        return isCropInsideImage(imageCorners);
    }

    /** True when the image with these corners covers the whole crop bounds. */
    protected boolean isCropInsideImage(float[] imageCorners) {
        matrix.reset();
        matrix.setRotate(-getCurrentAngle());
        float[] unrotatedImageCorners = Arrays.copyOf(imageCorners, imageCorners.length);
        matrix.mapPoints(unrotatedImageCorners);
        float[] unrotatedCropBoundsCorners = GeometryUtils.getCornersFromRect(cropRect);
        matrix.mapPoints(unrotatedCropBoundsCorners);
        return GeometryUtils.getRectFromCorners(unrotatedImageCorners)
                .contains(GeometryUtils.getRectFromCorners(unrotatedCropBoundsCorners));
    }

    @Override
    protected void onImageLaidOut() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        if (targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO) {
            targetAspectRatio = drawableWidth / drawableHeight;
        }
        setupCropBounds();
        setupInitialImagePosition(drawableWidth, drawableHeight);
        setImageMatrix(currentImageMatrix);

        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
            transformImageListener.onRotate(getCurrentAngle());
        }
        super.onImageLaidOut();
    }

    /** The largest rect of the target ratio centred in the view. */
    private void setupCropBounds() {
        setCropRect(cropRect, thisWidth, thisHeight, targetAspectRatio);
        cropRect.offset(getPaddingLeft(), getPaddingTop());
    }

    static void setCropRect(RectF rect, int width, int height, float ratio) {
        int h = (int) (width / ratio);
        if (h > height) {
            int w = (int) (height * ratio);
            int halfDiff = (width - w) / 2;
            rect.set(halfDiff, 0, w + halfDiff, height);
        } else {
            int halfDiff = (height - h) / 2;
            rect.set(0, halfDiff, width, h + halfDiff);
        }
    }

    private void setupInitialImagePosition(float drawableWidth, float drawableHeight) {
        float cropRectWidth = cropRect.width();
        float cropRectHeight = cropRect.height();
        minScale = Math.max(cropRectWidth / drawableWidth, cropRectHeight / drawableHeight);
        maxScale = minScale * maxScaleMultiplier;

        float tw = (cropRectWidth - drawableWidth * minScale) / 2.0f + cropRect.left;
        float th = (cropRectHeight - drawableHeight * minScale) / 2.0f + cropRect.top;
        currentImageMatrix.reset();
        currentImageMatrix.postScale(minScale, minScale);
        currentImageMatrix.postTranslate(tw, th);
    }
}
