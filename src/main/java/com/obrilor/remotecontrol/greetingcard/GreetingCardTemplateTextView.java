/*
 * Card text view that draws a heading line, wrapped body lines and a right-aligned closing line
 * into an offscreen bitmap sized to the given rectangle. It shows that bitmap scaled and rotated
 * inside a dashed frame. setText and setTextColor redraw the bitmap through drawLines and reset
 * the scale. updateMatrix turns the scale, angle and frame padding into the matrix, the four
 * rotated frame corners and the bounding-box size. onDraw first lays the view out on that box
 * centered on centerPoint; renderBitmap draws the same lines into a new bitmap at any scale.
 */
package com.obrilor.remotecontrol.greetingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.remotecontrol.utils.ImageUtil;
import com.obrilor.remotecontrol.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GreetingCardTemplateTextView extends View {

	/**
	 * Unscaled text area; its size fixes the offscreen bitmap and the width that body lines wrap
	 * at.
	 */
	private Rect bounds;
	private Context context;
	private Paint framePaint;
	private Paint textPaint;
	private DisplayMetrics displayMetrics;
	private PointF centerPoint = new PointF();
	/**
	 * Offscreen bitmap that drawLines paints into through canvas; onDraw shows it through
	 * transform.
	 */
	private Bitmap bitmap;
	/**
	 * Body text accepted by the last setText, with a newline after each source piece that did not
	 * fill the last body slot.
	 */
	private StringBuffer text = new StringBuffer("");
	private Path framePath = new Path();
	private float imageDegree = 0;
	private float imageScale = 1;
	private int frameColor = Color.RED;
	private int textColor = Color.RED;
	/** 边框线宽度*/
	private int frameWidth = 2;
	/**
	 * Shift that moves the rotated frame's bounding box to start at the view's origin; set by
	 * setFrameCorners and reused as the matrix translation.
	 */
	private int offsetX;
	private int offsetY;
	private int textSize = 50;
	private Matrix transform = new Matrix();
	Canvas canvas;

	/**
	 * Total line slots including the heading and closing line, so body text gets lineCount minus 2
	 * slots.
	 */
	private int lineCount = 1;
	private GreetingCardTemplateTextViewListener templateListener;

	/**
	 * strokePadding and horizontalPadding are 1dp insets from the bitmap edges; framePadding
	 * enlarges the frame beyond the scaled bitmap on every side.
	 */
	private int framePadding = 0, strokePadding = 0, horizontalPadding = 0;
	private int lineSpacing = 0;
	// 4点确定一矩形
	private Point topLeftPoint, topRightPoint;// 左上角，右上角
	private Point bottomRightPoint, bottomLeftPoint;// 右下角，左下角
	/**
	 * Width and height of the rotated frame's axis-aligned bounding box, which is also the view's
	 * laid-out size.
	 */
	private int textBlockWidth, textBlockHeight;
	private boolean firstLayout = true; // flag indicating first layout

	/**
	 * Keys run from 0 without gaps: 0 is the heading, the last key is the closing line, and keys
	 * between are body lines.
	 */
	SparseArray<String> lines = new SparseArray<String>();

	public GreetingCardTemplateTextView(Context context, Rect rect, int lineCount, int textColor, int textSize, int lineSpacing) {
		super(context);

		// firstLayout is still true here, so the center starts at the middle of rect and the
		// onMeasure branch finds the flag already cleared.
		if (this.firstLayout) {
			this.centerPoint.set((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
			this.firstLayout = false;
		}

		this.context = context;
		this.bounds = rect;
		this.lineCount = lineCount;
		this.textColor = textColor;
		this.textSize = textSize;
		// The frame starts in the text color.
		this.frameColor = textColor;

		this.lineSpacing = lineSpacing;
		this.strokePadding = ImageUtil.dp2px(context, 1);
		this.horizontalPadding = this.strokePadding;
		// dp 换算所需的屏幕参数
		if (context != null) {
			this.displayMetrics = context.getResources().getDisplayMetrics();
		}
		// initPaints needs bounds already set, and its setText call fills lines and the corner
		// points that onDraw reads.
		initPaints();
	}

	/**
	 * 角度-->弧度
	 * 
	 * @param degrees
	 * @return
	 */
	public static double degreesToRadians(double degrees) {
		double radians = degrees * Math.PI / 180;
		return radians;
	};

	/**
	 * 弧度-->角度
	 * 
	 * @param radians
	 * @return
	 */
	public static double radiansToDegrees(double radians) {
		double degrees = radians * 180 / Math.PI;
		return degrees;
	};

	/**
	 * 点origin，与origin为中心点的目标点target，将target点绕origin旋转degrees度，求旋转后的point坐标
	 * 
	 * @param originP
	 *            初始点
	 * @param targetP
	 *            目标点
	 * @param degrees
	 *            旋转度数
	 * @return 旋转后的点
	 */
	public static Point rotatePoint(Point originP, Point targetP, float degrees) {
		// Finds the angle of target about origin with asin of one component per quadrant, adds
		// degrees, and rebuilds the point with cos and sin rounded to integers. Positive degrees
		// turn clockwise on screen, since y grows downward. Example: origin (0,0), target (10,0)
		// and 90 degrees give angle 0, new angle pi/2, result (0,10). A target equal to origin
		// returns the origin object itself.
		Point origin = originP;
		Point target = targetP;
		Point v = new Point();
		v.x = target.x - origin.x;
		v.y = target.y - origin.y;
		double angle = 0;// 角度
		double len = 0;// 距离
		Point newPoint = new Point();
		len = Math.sqrt(v.x * v.x + v.y * v.y);
		if (0 != v.x || 0 != v.y) {
			if (v.x >= 0 && v.y >= 0) {// 第0象限：0～pi/2
				angle = Math.asin(v.y / len);
			} else if (v.x < 0 && v.y >= 0) {// 第1象限：pi/2～pi
				angle = Math.asin(Math.abs(v.x) / len) + (Math.PI / 2);
			} else if (v.x < 0 && v.y < 0) {// 第2象限：pi～3*pi/2
				angle = Math.asin(Math.abs(v.y) / len) + Math.PI;
			} else if (v.x >= 0 && v.y < 0) {// 第3象限：3*pi/2～2*pi
				angle = Math.asin(v.x / len) + 3 * (Math.PI / 2);
			}
			double newrad = degreesToRadians(radiansToDegrees(angle) + degrees);
			newPoint.x = (int) Math.round(Math.cos(newrad) * len);
			newPoint.y = (int) Math.round(Math.sin(newrad) * len);
			newPoint.x += origin.x;
			newPoint.y += origin.y;
			return newPoint;
		}
		return origin;
	}

	/**
	 * 去掉字符串里的所有换行符
	 * 
	 * @param str
	 * @return
	 */
	private String removeNewlines(String str) {
		// Null or empty input gives an empty string; otherwise the pieces between newlines are
		// joined with nothing between them.
		String result = "";
		if (!StringUtils.isEmpty(str)) {
			String[] array = str.split("\n");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < array.length; i++) {
				sb.append(array[i]);
			}
			result = sb.toString();
		}
		return result;
	}

	private void initPaints() {
		framePaint = new Paint();
		framePaint.setAntiAlias(true);
		framePaint.setColor(frameColor);
		framePaint.setStrokeWidth(frameWidth);
		framePaint.setStyle(Paint.Style.STROKE);
		// Dash and gap lengths both equal the frame width at this moment, 2 pixels by default.
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] { frameWidth, frameWidth, frameWidth, frameWidth }, 1);
		framePaint.setPathEffect(dashPathEffect);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);

		// The bitmap keeps the unscaled bounds size; on-screen scaling happens only in the matrix.
		bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		textPaint.setTextSize(textSize);
		// Draws an empty card once so lines, corners and matrix exist before the first onDraw.
		setText("", "", "");
	}

	/**
	 * 基于矩形区域中心点，计算旋转后矩形四个角的位置
	 * 
	 * @param left
	 *            矩形的左边
	 * @param top
	 *            矩形的顶点
	 * @param right
	 *            矩形的右边
	 * @param bottom
	 *            矩形的底部
	 * @param degrees
	 *            旋转度数
	 */
	private void setFrameCorners(int left, int top, int right, int bottom, float degrees) {
		// Rotates the four corners about the rectangle's center, takes their bounding box, then
		// shifts every corner so the box starts at (0,0). Example: rectangle 0,0,100,50 at 90
		// degrees gives a 50 by 100 box centered at (50,25), so offsetX is 25-50=-25 and offsetY
		// is 50-25=25.
		Point p1 = new Point(left, top);// 左上角
		Point p2 = new Point(right, top);// 右上角
		Point p3 = new Point(right, bottom);// 右下角
		Point p4 = new Point(left, bottom);// 左下角
		Point centerPoint = new Point((left + right) / 2, (top + bottom) / 2);
		this.topLeftPoint = rotatePoint(centerPoint, p1, degrees);
		this.topRightPoint = rotatePoint(centerPoint, p2, degrees);
		this.bottomRightPoint = rotatePoint(centerPoint, p3, degrees);
		this.bottomLeftPoint = rotatePoint(centerPoint, p4, degrees);
		// 计算宽度
		int maxW = max(this.topLeftPoint.x, this.topRightPoint.x, this.bottomRightPoint.x, this.bottomLeftPoint.x);
		int minW = min(this.topLeftPoint.x, this.topRightPoint.x, this.bottomRightPoint.x, this.bottomLeftPoint.x);
		this.textBlockWidth = maxW - minW;
		// 计算高度
		int maxH = max(this.topLeftPoint.y, this.topRightPoint.y, this.bottomRightPoint.y, this.bottomLeftPoint.y);
		int minH = min(this.topLeftPoint.y, this.topRightPoint.y, this.bottomRightPoint.y, this.bottomLeftPoint.y);
		this.textBlockHeight = maxH - minH;
		// 基于新的宽高计算旋转后的中心点
		Point rotateCenterPoint = new Point((maxW + minW) / 2, (maxH + minH) / 2);
		this.offsetX = (this.textBlockWidth / 2) - rotateCenterPoint.x;
		this.offsetY = (this.textBlockHeight / 2) - rotateCenterPoint.y;
		this.topLeftPoint.x += this.offsetX;
		this.topRightPoint.x += this.offsetX;
		this.bottomRightPoint.x += this.offsetX;
		this.bottomLeftPoint.x += this.offsetX;
		this.topLeftPoint.y += this.offsetY;
		this.topRightPoint.y += this.offsetY;
		this.bottomRightPoint.y += this.offsetY;
		this.bottomLeftPoint.y += this.offsetY;
	}

	private void clearCanvas(Canvas canvas) {
		Paint paint = new Paint();
		// CLEAR sets every pixel to transparent so text from the previous draw does not remain;
		// the SRC reset only affects this local paint.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	/**
	 * 按行绘制文字
	 * 
	 * @param lines
	 *            文字内容
	 * @param textSize
	 *            文字大小
	 * @param lineSpacing
	 *            行距
	 * @param canvas
	 *            画布
	 * @param scale
	 *            图片缩放比例
	 */
	private void drawLines(SparseArray<String> lines, int textSize, int lineSpacing, Canvas canvas, float scale) {
		// Baselines start at the top inset plus the text size. The heading and middle lines are
		// left-aligned at the side inset, and body line i sits lineSpacing times i lower. Key 0
		// and the last key are drawn outside the loop, so the loop covers keys 1 to size minus 2.
		clearCanvas(canvas);
		textPaint.setTextSize(textSize);
		canvas.drawText(lines.get(0), horizontalPadding * scale, strokePadding * scale + textSize, textPaint);
		for (int i = 1; i < lines.size() - 1; i++) {
			canvas.drawText(lines.get(i), horizontalPadding * scale, strokePadding * scale + textSize + lineSpacing * i, textPaint);
		}
		String tempString = lines.get(lines.size() - 1);
		int[] widths = new int[2];
		int textWidth = 0;
		// The closing line is measured as the sum of each character's width rounded up, the same
		// measure setText wraps with.
		for (int i = 0; i < tempString.length(); i++) {
			char charAt = tempString.charAt(i);
			float[] widths_ = new float[1];
			String sss = String.valueOf(charAt);
			textPaint.getTextWidths(sss, widths_);
			int ceil = (int) Math.ceil(widths_[0]);
			textWidth += ceil;
		}
		widths[0] = textWidth;
		// Right-aligned at the side inset, with the baseline at lineCount minus 1 spacings, so it
		// sits in the last slot even when fewer body lines were filled. Example: unscaled width
		// 300, measured 80 and inset 1 give x 219.
		canvas.drawText(tempString, bounds.width() * scale - widths[0] - horizontalPadding * scale, strokePadding * scale + textSize
				+ (lineCount - 1) * lineSpacing, textPaint);
	}

	private void updateLayoutToScreen() {
		// Lays the view out on the rotated bounding box centered at centerPoint.
		Rect screenRect = getScreenRect();
		layout(screenRect.left, screenRect.top, screenRect.right, screenRect.bottom);
	}

	/**
	 * 更新矩阵变换
	 */
	private void updateMatrix() {
		// Example: a 300 by 100 bitmap at scale 1.5 gives 450 by 150 before padding.
		int newWidth = (int) ((float) bitmap.getWidth() * imageScale);
		int newHeight = (int) ((float) bitmap.getHeight() * imageScale);

		// Corners come from the padded, scaled rectangle; the padding is equal on all sides, so
		// its center matches the rotation pivot used below.
		setFrameCorners(-framePadding, -framePadding, newWidth + framePadding, newHeight + framePadding, imageDegree);
		// Order matters: scale, then rotate about the scaled center, then translate by the offset
		// the corners got, so the bitmap stays aligned with the frame.
		transform.setScale(imageScale, imageScale);
		transform.postRotate(imageDegree % 360, newWidth / 2, newHeight / 2);
		transform.postTranslate(offsetX, offsetY);
		invalidate();
	}

	/**
	 * 返回最大值
	 * 
	 * @param num
	 * @return
	 */
	public int max(Integer... num) {
		// Sorts a list backed by the varargs array and takes its last element; at least one
		// argument is required.
		List<Integer> mList = Arrays.asList(num);
		Collections.sort(mList);
		return mList.get(mList.size() - 1);
	}

	/**
	 * 渲染文字生成bitmap
	 * 
	 * @param scale
	 *            缩放比例
	 * @return
	 */
	public Bitmap renderBitmap(float scale) {
		// Example: scale 2 with 300 by 100 bounds and text size 50 draws 100 pixel text into a new
		// 600 by 200 bitmap. The paint size is restored afterwards, so later measuring in setText
		// uses the unscaled size.
		int _textSize = (int) (textSize * scale);
		int _lineSpacing = (int) (lineSpacing * scale);
		textPaint.setTextSize(_textSize);
		Bitmap bmp = Bitmap.createBitmap((int) (bounds.width() * scale), (int) (bounds.height() * scale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawLines(lines, _textSize, _lineSpacing, canvas, scale);
		textPaint.setTextSize(textSize);
		return bmp;
	}

	/**
	 * 设置文字内容
	 * 
	 * @param text1
	 * @param text2
	 * @param text3
	 */
	public void setText(String text1, String text2, String text3) {
		// Null or empty parts become empty strings, so every key in lines holds a non-null string.
		if (StringUtils.isEmpty(text3)) {
			text3 = "";
		}
		if (StringUtils.isEmpty(text2)) {
			text2 = "";
		}
		if (StringUtils.isEmpty(text1)) {
			text1 = "";
		}
		this.text.setLength(0);
		this.lines.clear();
		this.lines.put(0, text1);
		// Each piece from the splitter is wrapped on its own, and an empty piece yields a blank
		// body line.
		String[] measureStr = TextSplitUtil.splitLines(text2);
		if (measureStr != null && measureStr.length > 0) {
			int count = 1;
			for (int i = 0; i < measureStr.length; i++) {
				StringBuffer showText = new StringBuffer("");
				if (measureStr[i].length() > 0) {
					int[] widths = new int[2];
					int textWidth = 0;
					for (int j = 0; j < measureStr[i].length(); j++) {
						char charAt = measureStr[i].charAt(j);
						float[] widths_ = new float[1];
						String sss = String.valueOf(charAt);
						textPaint.getTextWidths(sss, widths_);
						int ceil = (int) Math.ceil(widths_[0]);
						textWidth += ceil;
						// Available width is the bitmap width minus both side insets. On overflow
						// the partial line is stored, the width is reset, and j steps back so the
						// character that did not fit starts the next line. Example: with 100
						// pixels free and 30 pixel characters, "ABCD" wraps to "ABC" and "D".
						if (textWidth <= (bounds.width() - horizontalPadding * 2)) {
							showText.append(sss);
						} else {
							textWidth = 0;
							count++;
							j--;
							lines.put(count - 1, showText.toString());
							this.text.append(showText.toString());
							showText.setLength(0);
							// When the body lines reach lineCount minus 2, the inner loop stops,
							// and the outer check below ends the split.
							if (count == lineCount - 1) {
								break;
							}
							continue;
						}
						// After the last character any partial line is stored, so each piece ends
						// its own line.
						boolean end = j == measureStr[i].length() - 1;// 最后一个字符
						if (end) {
							count++;
							lines.put(count - 1, showText.toString());
							this.text.append(showText.toString());
						}
					}
				} else {
					// 空行
					count++;
					lines.put(count - 1, showText.toString());
				}

				if (count != lineCount - 1) {// 未到最后一行时补换行符
					this.text.append("\n");
				}
				// Once all body slots are used, the text that fit is handed to the hosting
				// activity, which must be a GreetingCardActivity, and the remaining pieces are
				// dropped.
				if (count == lineCount - 1) {
					GreetingCardActivity activity = (GreetingCardActivity) context;
					if (activity != null) {
						activity.setContentText(this.text.toString());
					}
					break;
				}
			}
		} else {
			// With no body text, one empty body line still keeps the closing line at key 2.
			lines.put(1, "");
		}
		// Appending at lines.size() works because keys run from 0 without gaps; with lineCount 5
		// the body fills keys 1 to 3 and the closing line goes to key 4.
		lines.put(lines.size(), text3);
		drawLines(lines, textSize, lineSpacing, canvas, 1);
		// Each text change returns the view to scale 1 before the matrix is rebuilt.
		imageScale = 1.0f;
		updateMatrix();
	}

	/**
	 * 返回最小值
	 * 
	 * @param num
	 * @return
	 */
	public int min(Integer... num) {
		List<Integer> mList = Arrays.asList(num);
		Collections.sort(mList);
		return mList.get(0);
	}

	public PointF getCenterPoint() {
		return centerPoint;
	}

	public int getFrameColor() {
		return frameColor;
	}

	public int getFramePadding() {
		return framePadding;
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	public float getImageDegree() {
		return imageDegree;
	}

	public float getImageScale() {
		return imageScale;
	}

	/**
	 * 获取输入的字符串
	 * 
	 * @return
	 */
	public String getInputString() {
		// Returns the body text that fit, without its newlines.
		return removeNewlines(text.toString());
	}

	public Rect getScreenRect() {
		// Example: center (200,150) with a 100 by 50 box gives the rect 150,125 to 250,175.
		int w = textBlockWidth;
		int h = textBlockHeight;
		int l = (int) (centerPoint.x - w / 2);
		int t = (int) (centerPoint.y - h / 2);
		return new Rect(l, t, l + w, t + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Layout is refreshed on every draw, so centerPoint moves and size changes from
		// updateMatrix take effect.
		updateLayoutToScreen();
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, transform, null);

		// The frame is a closed dashed path through the four rotated corners, already in the
		// view's own coordinates.
		framePath.reset();
		framePath.moveTo(topLeftPoint.x, topLeftPoint.y);
		framePath.lineTo(topRightPoint.x, topRightPoint.y);
		framePath.lineTo(bottomRightPoint.x, bottomRightPoint.y);
		framePath.lineTo(bottomLeftPoint.x, bottomLeftPoint.y);
		framePath.lineTo(topLeftPoint.x, topLeftPoint.y);
		framePaint.setColor(frameColor);

		canvas.drawPath(framePath, framePaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The center moves to the middle of the parent's current size only while firstLayout is
		// still set.
		if (firstLayout) {
			ViewGroup vg = (ViewGroup) getParent();
			if (vg != null) {
				int w = vg.getWidth();
				int h = vg.getHeight();
				centerPoint.set(w / 2, h / 2);
			}
			firstLayout = false;
		}
	}

	public void setCenterPoint(PointF centerPoint) {
		// The given object itself is kept, so later changes to it move the view at the next
		// layout.
		this.centerPoint = centerPoint;
		updateLayoutToScreen();
	}

	public void setFrameColor(int frameColor) {
		if (this.frameColor != frameColor) {
			this.frameColor = frameColor;
			framePaint.setColor(frameColor);
			invalidate();
		}
	}

	public void setFramePadding(int paramInt) {
		if (framePadding != paramInt) {
			// The argument is in dp and is converted to pixels (unit 1 is dip) before the frame
			// box is rebuilt.
			framePadding = (int) TypedValue.applyDimension(1, paramInt, displayMetrics);
			updateMatrix();
		}
	}

	public void setFrameWidth(int width) {
		if (frameWidth != width) {
			// Converted from dp to pixels the same way, then applied to the frame paint's stroke.
			frameWidth = (int) TypedValue.applyDimension(1, width, displayMetrics);
			framePaint.setStrokeWidth(frameWidth);
			invalidate();
		}
	}

	public void setGreetingCardTemplateTextViewListener(GreetingCardTemplateTextViewListener listener) {
		templateListener = listener;
	}

	public void setImageDegree(float degree) {
		// The matrix and corners are rebuilt only when the angle actually changes.
		if (imageDegree != degree) {
			imageDegree = degree;
			updateMatrix();
		}
	}

	public void setImageScale(float scale) {
		if (imageScale != scale) {
			imageScale = scale;
			updateMatrix();
		}
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param col
	 */
	public void setTextColor(int col) {
		// Redraws the bitmap at scale 1 in the new color and resets the scale to 1; the frame
		// color stays as it is.
		if (textPaint.getColor() != col) {
			this.textColor = col;
			textPaint.setColor(textColor);
			drawLines(lines, textSize, lineSpacing, canvas, 1);
			imageScale = 1.0f;
			updateMatrix();
		}
	}

}
