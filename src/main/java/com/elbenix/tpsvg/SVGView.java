/*
 * Shows an SvgDocument by rendering it into an offscreen ARGB bitmap the size of the view and
 * copying that bitmap to the screen on each draw. The bitmap is re-rendered only when dirty is
 * set, either by requestRedraw or because a new bitmap was allocated after a size change.
 * onMeasure fits the view to the document's proportions. setSvg must supply a document before the
 * view is measured or drawn, because both paths read it without a null check.
 */
package com.elbenix.tpsvg;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SVGView extends View {
	private static final String tag = SVGView.class.getSimpleName();

	private SvgDocument document;
	private Paint paint = new Paint();
	/**
	 * Cached render of the document; null until the first draw and again after each size change.
	 */
	Bitmap bitmap = null;
	boolean dirty = false; // bitmap needs regenerating from svg
	String subtree = null;
	private int orientation = Configuration.ORIENTATION_UNDEFINED;
	private boolean fill = false;

	Canvas canvas;

	public SVGView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SVGView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SVGView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Resolves one side when no ratio rule applies: UNSPECIFIED falls back to def, while EXACTLY
	 * and AT_MOST take the size given.
	 */
	private int resolveDimension(int mode, int measure, int def) {
		switch (mode) {
		case MeasureSpec.UNSPECIFIED:
			return def;

		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			return measure;
		}

		return def;
	}

	private void init(Context context) {
		setDrawingCacheEnabled(false);

		paint.setAntiAlias(false);

		// Filtering smooths the bitmap if it is drawn scaled.
		paint.setFilterBitmap(true);
		paint.setDither(false);

		// Orientation starts from the current resource configuration and can later be replaced by
		// setOrientation; it is passed to render on every re-render.
		Configuration config = context.getResources().getConfiguration();
		orientation = config.orientation;
	}

	private int getPreferredSize() {
		return 270;
	}

	/**
	 * Marks the bitmap stale and schedules a redraw; postInvalidate lets this be called off the UI
	 * thread.
	 */
	public void requestRedraw() {
		dirty = true;
		super.postInvalidate();
	}

	/**
	 * Changing the document or subtree does not re-render by itself; call requestRedraw
	 * afterwards.
	 */
	public void setSvg(SvgDocument doc, String subtree) {
		this.document = doc;
		this.setSubtree(subtree);
	}

	public boolean getFill() {
		return fill;
	}

	public int getOrientation() {
		return orientation;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (bitmap == null) {
			// Allocated lazily at the measured size, so the first draw after a size change gets a
			// fresh bitmap that is rendered straight away.
			bitmap = Bitmap.createBitmap(this.getMeasuredWidth(),
					this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			// clear it
			dirty = true;
			this.canvas = new Canvas(bitmap);
		}

		if (dirty) {
			dirty = false;
			// Clears to transparent so shapes from the previous render don't remain under the new
			// one.
			bitmap.eraseColor(0);

			Canvas c = new Canvas(bitmap);
			document.render(c, this.subtree, this.getWidth(), this.getHeight(), fill,
					orientation);
		}

		// Here canvas is the parameter, which shadows the field, so the cached bitmap goes to the
		// canvas the view was given.
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width, height;
		// These branches keep the document's aspect ratio where the limits allow and require a set document with nonzero
		// size. For example, exact width 540 on a 270x180 document gives scale 2.0 and height 360.
		if ((heightMode == MeasureSpec.AT_MOST)
				&& (widthMode == MeasureSpec.EXACTLY)) {
			float aspect = 1.0f * widthSize / document.getDocumentWidth();
			width = widthSize;
			height = Math.min((int) (document.getDocumentHeight() * aspect), heightSize);
		} else if ((heightMode == MeasureSpec.EXACTLY)
				&& (widthMode == MeasureSpec.AT_MOST)) {
			float aspect = 1.0f * heightSize / document.getDocumentHeight();
			height = heightSize;
			width = (int) (document.getDocumentWidth() * aspect);
		} else if ((heightMode == MeasureSpec.AT_MOST)
				&& (widthMode == MeasureSpec.AT_MOST)) {
			float aspectw = 1.0f * widthSize / document.getDocumentWidth();
			float aspecth = 1.0f * heightSize / document.getDocumentHeight();
			float aspect = Math.min(aspectw, aspecth);
			width = (int) (document.getDocumentWidth() * aspect);
			height = (int) (document.getDocumentHeight() * aspect);
		} else if ((heightMode == MeasureSpec.UNSPECIFIED)
				^ (widthMode == MeasureSpec.UNSPECIFIED)) {
			if ((heightMode == MeasureSpec.UNSPECIFIED)) {
				float aspect = 1.0f * widthSize / document.getDocumentWidth();
				width = widthSize;
				height = (int) (document.getDocumentHeight() * aspect);
			} else {
				float aspect = 1.0f * heightSize / document.getDocumentHeight();
				height = heightSize;
				width = (int) (document.getDocumentWidth() * aspect);
			}
		} else {

			// Reached when both modes are EXACTLY, which keeps the sizes given, or both are
			// UNSPECIFIED, which uses the document's own size.
			width = resolveDimension(widthMode, widthSize, document.getDocumentWidth());
			height = resolveDimension(heightMode, heightSize, document.getDocumentHeight());
		}
		
		setMeasuredDimension(width, height);

	}

	/**
	 * Dropping the bitmap forces onDraw to allocate one at the new size and render into it.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		// invalidate bitmap
		bitmap = null;
		super.onSizeChanged(width, height, oldw, oldh);
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setSubtree(String s) {
		subtree = s;
	}

}
