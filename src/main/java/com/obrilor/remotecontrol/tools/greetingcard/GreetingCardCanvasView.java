package com.obrilor.remotecontrol.tools.greetingcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The text layer over a card template: the "to" line, the content wrapped into rows and the
 * "from" line at the right of the last row, inside the text area that the card's config names.
 * The same drawing is rendered at template resolution when the card is saved.
 */
public class GreetingCardCanvasView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect layoutRect = new Rect();
    private int maxRow;
    private int textSize;
    private int rowSpace;
    private String to = "";
    private String content = "";
    private String from = "";
    private boolean ready;

    public GreetingCardCanvasView(Context context) {
        super(context);
    }

    /** Places the view over the text area (in the parent's coordinates) and sets the text style. */
    public void setTextLayout(Rect rect, int maxRow, int color, int textSize, int rowSpace) {
        layoutRect.set(rect);
        this.maxRow = maxRow;
        this.textSize = textSize;
        this.rowSpace = rowSpace;
        paint.setColor(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        setLayoutParams(params);
        ready = true;
        invalidate();
    }

    public void setCardText(String to, String content, String from) {
        this.to = to == null ? "" : to;
        this.content = content == null ? "" : content;
        this.from = from == null ? "" : from;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public boolean isReady() {
        return ready;
    }

    /** The text area on screen, in the parent's coordinates. */
    public Rect getScreenRect() {
        return new Rect(layoutRect);
    }

    /** The text layer is never turned. */
    public float getImageDegree() {
        return 0f;
    }

    /** The text layer drawn at scale times its screen size. */
    public Bitmap renderBitmap(float scale) {
        int w = Math.max(1, (int) (layoutRect.width() * scale));
        int h = Math.max(1, (int) (layoutRect.height() * scale));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        drawText(canvas, layoutRect.width());
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas, getWidth());
    }

    private void drawText(Canvas canvas, int width) {
        if (!ready || width <= 0) {
            return;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float rowHeight = textSize + rowSpace;
        List<String> rows = new ArrayList<>();
        rows.add(to);
        String[] lines = FileNameUtil.splitLines(content);
        if (lines != null) {
            for (String line : lines) {
                wrap(line, width, rows);
            }
        }
        int limit = maxRow > 0 ? maxRow - 1 : rows.size();
        float y = -fm.ascent;
        for (int i = 0; i < rows.size() && i < limit; i++) {
            canvas.drawText(rows.get(i), 0, y, paint);
            y += rowHeight;
        }
        if (!TextUtils.isEmpty(from)) {
            canvas.drawText(from, Math.max(0, width - paint.measureText(from)), y, paint);
        }
    }

    private void wrap(String line, int width, List<String> rows) {
        if (line.isEmpty()) {
            rows.add("");
            return;
        }
        int start = 0;
        while (start < line.length()) {
            int count = paint.breakText(line, start, line.length(), true, width, null);
            if (count <= 0) {
                count = 1;
            }
            rows.add(line.substring(start, start + count));
            start += count;
        }
    }
}
