package com.kevin.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obrilor.remotecontrol.R;

/**
 * Drawn over the crop image view: dims everything outside the crop bounds (a rectangle or an
 * oval) and draws the frame and the grid of the bounds.
 */
public class OverlayView extends View {

    public static final int DEFAULT_CROP_GRID_ROW_COUNT = 2;
    public static final int DEFAULT_CROP_GRID_COLUMN_COUNT = 2;

    private final RectF cropViewRect = new RectF();
    private final Path circularPath = new Path();
    private final Paint cropGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cropFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float targetAspectRatio;
    private boolean showCropFrame = true, showCropGrid = true, ovalDimmedLayer = false;
    private int dimmedColor = 0x8c000000;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        cropGridPaint.setStyle(Paint.Style.STROKE);
        cropGridPaint.setStrokeWidth(1);
        cropGridPaint.setColor(Color.WHITE);
        cropFramePaint.setStyle(Paint.Style.STROKE);
        cropFramePaint.setStrokeWidth(2);
        cropFramePaint.setColor(Color.WHITE);
    }

    /** Reads the dimmed colour of the layer outside the bounds. */
    public void applyStyledAttributes(TypedArray a) {
        dimmedColor = a.getColor(R.styleable.SpinnerAttributes_cropDimmedColor, dimmedColor);
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        this.ovalDimmedLayer = ovalDimmedLayer;
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
    }

    public void setCropFrameStrokeWidth(int width) {
        cropFramePaint.setStrokeWidth(width);
    }

    public void setCropGridStrokeWidth(int width) {
        cropGridPaint.setStrokeWidth(width);
    }

    public void setCropFrameColor(int color) {
        cropFramePaint.setColor(color);
    }

    public void setCropGridColor(int color) {
        cropGridPaint.setColor(color);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        setupCropBounds();
        postInvalidate();
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    /** The same bounds as the crop image view's: the largest rect of the ratio, centred. */
    private void setupCropBounds() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || targetAspectRatio <= 0) {
            return;
        }
        CropImageView.setCropRect(cropViewRect, width, height, targetAspectRatio);
        cropViewRect.offset(getPaddingLeft(), getPaddingTop());
        circularPath.reset();
        circularPath.addOval(cropViewRect, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (ovalDimmedLayer) {
            canvas.clipPath(circularPath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipRect(cropViewRect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(dimmedColor);
        canvas.restore();

        if (showCropGrid) {
            for (int i = 1; i <= DEFAULT_CROP_GRID_ROW_COUNT; i++) {
                float y = cropViewRect.top + cropViewRect.height() * i / (DEFAULT_CROP_GRID_ROW_COUNT + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, cropGridPaint);
            }
            for (int i = 1; i <= DEFAULT_CROP_GRID_COLUMN_COUNT; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (DEFAULT_CROP_GRID_COLUMN_COUNT + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, cropGridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, cropFramePaint);
        }
    }
}
