/*
 * Draws a color swatch: a rounded rectangle filled with the current color and inset by one pixel,
 * plus a faint rounded outline along the full bounds. setColor stores the color and invalidates so
 * that onDraw repaints with it. The default color is opaque white.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 模版文字的颜色按钮
 */
public class GreetingCardColorView extends View {
    int color = 0xFFFFFFFF;
    
    Paint fillPaint;
    Paint strokePaint;
    
    public GreetingCardColorView(Context context) {
        super(context);
        initPaints(context);
    }

    public GreetingCardColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);        
        // The outline keeps Paint's default black color at alpha 50 of 255, about 20% opacity.
        strokePaint.setAlpha(50);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPaint.setColor(color);
        // The 1px inset keeps the fill inside the outline drawn on the full bounds.
        RectF fillRect = new RectF(1, 1, getWidth() - 1, getHeight() - 1);
        canvas.drawRoundRect(fillRect, 5, 5, fillPaint);        
        RectF strokeRect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(strokeRect, 5, 5, strokePaint);
    }
    
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
