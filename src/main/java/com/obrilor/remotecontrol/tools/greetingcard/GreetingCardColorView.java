/*
 * Draws a color swatch for the color picker. It fills a rounded rectangle, inset by one pixel,
 * with the current color, then draws a faint outline around the full bounds. setColor stores the
 * new color and requests a redraw.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 颜色选择控件
 */
public class GreetingCardColorView extends View {

	Paint fillPaint;

	Paint strokePaint;

	private RectF bounds = new RectF();

	int color = Color.WHITE;

	public GreetingCardColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public GreetingCardColorView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The stroke keeps the Paint default color (black) at alpha 50 of 255, so the outline is
		// faint.
		strokePaint.setAlpha(50);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		fillPaint.setColor(color);
		// The fill is inset by one pixel so it stays inside the outline drawn at full size
		// afterward.
		bounds.set(1, 1, getWidth() - 1, getHeight() - 1);
		canvas.drawRoundRect(bounds, 5, 5, fillPaint);
		bounds.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(bounds, 5, 5, strokePaint);
	}

	/**
	 * 设置颜色
	 */
	public void setColor(int color) {
		this.color = color;
		// Forces onDraw to run again with the new fill color.
		invalidate();
	}
}
