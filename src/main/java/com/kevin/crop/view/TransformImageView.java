package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kevin.crop.util.GeometryUtils;

import java.io.InputStream;

/**
 * ImageView that shows a bitmap decoded from a Uri through its own matrix, which can be scaled,
 * translated and rotated, and that keeps the corners and the centre of the image in view space.
 */
public class TransformImageView extends ImageView {

    protected final float[] imageCorners = new float[8];
    protected final float[] currentImageCenter = new float[2];
    protected final Matrix currentImageMatrix = new Matrix();

    private final float[] matrixValues = new float[9];
    private float[] initialImageCorners;
    private float[] initialImageCenter;

    protected int thisWidth, thisHeight;
    protected boolean bitmapDecoded = false;
    protected boolean bitmapLaidOut = false;
    private int maxBitmapSize = 0;

    protected TransformImageListener transformImageListener;

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        if (maxBitmapSize <= 0) {
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            maxBitmapSize = Math.max(1, (int) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)));
        }
        return maxBitmapSize;
    }

    /**
     * Decodes the image at the Uri, sampled down to the maximum bitmap size, and shows it. The
     * listener hears onLoadComplete once the image is laid out, or onLoadFailure.
     */
    public void setImageUri(@NonNull Uri imageUri) throws Exception {
        int maxSize = getMaxBitmapSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            Exception e = new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + imageUri + "]");
            if (transformImageListener != null) {
                transformImageListener.onLoadFailure(e);
            }
            return;
        }
        bitmapDecoded = true;
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmapLaidOut = false;
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            layoutImage();
        } else {
            requestLayout();
        }
    }

    @Nullable
    public Bitmap getViewBitmap() {
        if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        return ((BitmapDrawable) getDrawable()).getBitmap();
    }

    public float getCurrentScale() {
        return getMatrixScale(currentImageMatrix);
    }

    public float getMatrixScale(@NonNull Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
                + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    public float getCurrentAngle() {
        return getMatrixAngle(currentImageMatrix);
    }

    public float getMatrixAngle(@NonNull Matrix matrix) {
        return (float) -(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
                getMatrixValue(matrix, Matrix.MSCALE_X)) * (180 / Math.PI));
    }

    protected float getMatrixValue(@NonNull Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        currentImageMatrix.set(matrix);
        updateCurrentImagePoints();
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentImageMatrix);
        }
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getMatrixScale(currentImageMatrix));
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onRotate(getMatrixAngle(currentImageMatrix));
            }
        }
    }

    /** Rotates the image about its centre. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, currentImageCenter[0], currentImageCenter[1]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || (bitmapDecoded && !bitmapLaidOut) || (getDrawable() != null && !bitmapLaidOut)) {
            thisWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            thisHeight = getHeight() - getPaddingBottom() - getPaddingTop();
            if (getDrawable() != null && thisWidth > 0 && thisHeight > 0) {
                layoutImage();
            }
        }
    }

    private void layoutImage() {
        thisWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        thisHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        Drawable drawable = getDrawable();
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        RectF initialImageRect = new RectF(0, 0, w, h);
        initialImageCorners = GeometryUtils.getCornersFromRect(initialImageRect);
        initialImageCenter = GeometryUtils.getCenterFromRect(initialImageRect);
        bitmapLaidOut = true;
        onImageLaidOut();
    }

    /** The image has its size and the view has its bounds: place the image. */
    protected void onImageLaidOut() {
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    private void updateCurrentImagePoints() {
        if (initialImageCorners == null) {
            return;
        }
        currentImageMatrix.mapPoints(imageCorners, initialImageCorners);
        currentImageMatrix.mapPoints(currentImageCenter, initialImageCenter);
    }
}
