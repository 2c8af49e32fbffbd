/*
 * Abstract image view that shapes its drawable with a mask bitmap supplied by the subclass. On a
 * draw with no usable cache, it renders the drawable to a view-sized bitmap, applies the mask with
 * DST_IN and keeps the result behind a WeakReference. Later draws reuse that bitmap until
 * invalidate drops it, which every setter here triggers, or until the view size changes. An
 * optional border, read from styled attributes, is drawn as a full oval inset by half its stroke.
 * Only the two- and three-argument constructors read attributes, so with the one-argument
 * constructor the border stays off and borderPaint stays null.
 */
package com.obrilor.remotecontrol.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrilor.remotecontrol.R;

import java.lang.ref.WeakReference;

public abstract class BaseImageView extends AppCompatImageView {

    private static final String TAG = BaseImageView.class.getSimpleName();

    /**
     * With DST_IN, destination pixels are kept only where the source has alpha, so drawing the
     * mask over the rendered drawable cuts it to the mask's shape.
     */
    private static final Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private boolean borderEnabled; //是否需要画边框

    private Paint borderPaint; //边框画笔
    private Paint imagePaint; //图片画笔
    private Paint selectorPaint; //选择状态的画笔

    private int borderWidth; //边框宽度

    protected Context context;
    /**
     * Held weakly so the composed bitmap can be reclaimed under memory pressure, after which
     * onDraw rebuilds it.
     */
    private WeakReference<Bitmap> cachedBitmap;

    public BaseImageView(Context context) {
        super(context);
        initPaint(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        // Delegates with CircleImageViewStyle as the default style attribute, so theme values
        // apply when the XML sets none.
        this(context, attrs, R.attr.CircleImageViewStyle);
        initPaint(context);
    }


    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
        initAttributes(context, attrs, defStyle);
    }

    private void drawBorder(Canvas canvas) {
        // Inset by half the stroke width so the stroke, centered on the oval's edge, stays inside
        // the view; e.g. width 100 and border 4 give left 2 and right 98.
        final RectF rect = new RectF(borderWidth / 2f, borderWidth / 2f, getWidth()
                - borderWidth / 2f, getHeight() - borderWidth / 2f);

        if (borderEnabled) {
            // Starting at -90 degrees and sweeping 360 draws a whole oval that begins at the top.
            canvas.drawArc(rect, -90, 360, false, borderPaint);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        selectorPaint = new Paint();
        selectorPaint.setAntiAlias(true);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.B, defStyle, 0);
        borderEnabled = a.getBoolean(R.styleable.B_civ_border, false);

        if (borderEnabled) {
            // Two density-independent pixels rounded to the nearest pixel: density 3.0 gives 6.5,
            // stored as 6.
            int defaultBorderSize = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
            setBorderWidth(a.getDimensionPixelOffset(
                    R.styleable.B_civ_border_width, defaultBorderSize));
            setBorderColor(a.getColor(R.styleable.B_civ_border_color, Color.WHITE));
        }

        a.recycle();
    }

    private void initPaint(Context context) {
        this.context = context;
        imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    /**
     * Return the width of the border.
     *
     * @return this view's border width.
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public void invalidate() {
        // Dropping the cache makes the next onDraw rebuild the composite, so border and drawable
        // changes appear.
        cachedBitmap = null;
        super.invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        if (isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        //保存图层
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // restoreToCount in finally balances the saveLayer above even when drawing throws.
        try {
            Bitmap b = cachedBitmap != null ? cachedBitmap.get() : null;

            // Rebuilds when the weak reference was cleared, the bitmap was recycled or the view
            // was resized since caching.
            if (b == null || b.isRecycled() || b.getWidth() != getWidth() || b.getHeight() != getHeight()) {
                Drawable d = getDrawable();
                if (d != null) {
                    b = Bitmap.createBitmap(getWidth(), getHeight(),
                            Bitmap.Config.ARGB_8888);
                    //在新位图上生成一个画布
                    Canvas drawableCanvas = new Canvas(b);
                    //设置图片的左上右下位置
                    d.setBounds(0, 0, getWidth(), getHeight());
                    //把这个图片绘制到新的画布上
                    d.draw(drawableCanvas);
                    Bitmap bitmap = getBitmap();
                    imagePaint.reset();
                    imagePaint.setFilterBitmap(false);
                    // The border is drawn on the new bitmap before the mask, so only the part of
                    // it inside the mask survives.
                    imagePaint.setXfermode(dstInXfermode);

                    //边框
                    drawBorder(drawableCanvas);
                    //把原图在新画布上绘制成圆形
                    drawableCanvas.drawBitmap(bitmap, 0, 0, imagePaint);
                    cachedBitmap = new WeakReference<Bitmap>(b);
                }
            }

            if (b != null) {

                // The cached bitmap is already masked, so it is drawn with normal blending over
                // the border.
                imagePaint.setXfermode(null);
                drawBorder(canvas);

                canvas.drawBitmap(b, 0, 0, imagePaint);
            }
        } catch (Exception e) {
            System.gc();
            Log.e(TAG, String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));

        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 获取源位图
     */
    abstract public Bitmap getBitmap();


    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        if (borderPaint != null) {
            borderPaint.setStrokeWidth(borderWidth);
        }
        requestLayout();
        invalidate();
    }

    public void setSelectorStrokeColor(int selectorStrokeColor) {
        if (selectorPaint != null) {
            selectorPaint.setColor(selectorStrokeColor);
        }
        invalidate();
    }

}
