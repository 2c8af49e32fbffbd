/*
 * Draws a rounded color swatch. onDraw fills a rectangle inset by one pixel with the current
 * color, then outlines the full bounds with a faint stroke. setColor stores a new ARGB int and
 * requests a redraw. Both paints are built once in the constructors and reused on every draw.
 */
package com.obrilor.remotecontrol.blessing.greetingcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GreetingCardColorView extends View{
	
	public GreetingCardColorView(Context context) {
		super(context);
		initPaints();
	}
	
	public GreetingCardColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	Paint fillPaint;
	Paint strokePaint;
	private void initPaints(){
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		// Paint's default color is black, so alpha 50 makes the outline a faint dark edge around
		// any swatch color.
		strokePaint.setAlpha(50);
	}

	private RectF rect = new RectF();
	int color = Color.WHITE;
	@Override 
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		fillPaint.setColor(color);
		// The one-pixel inset keeps the fill inside the outline drawn next; both shapes use a 5 px
		// corner radius.
		rect.set(1, 1, getWidth()-1, getHeight()-1);
		canvas.drawRoundRect(rect, 5, 5, fillPaint);
		
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, 5, 5, strokePaint);		
	}
	
	public void setColor(int c){
		color = c;
		invalidate();
	}
	
	
}
