/*
 * Draws the view's text itself and slides it from the right edge leftward until it has fully left,
 * then starts again. It moves a fixed number of pixels per frame by invalidating from within
 * onDraw. initScroll must be called with the width to scroll across before anything appears, since
 * onDraw draws nothing while the paint is unset. Clicks toggle scrolling on and off, and the
 * offset and running flag are carried through instance-state save and restore by SavedState.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements View.OnClickListener {
    public static final String TAG = MarqueeTextView.class.getSimpleName();
    private float textWidth = 0;
    private float viewWidth = 0;
    /**
     * Grows from textWidth to scrollLimit; the drawing x is startX minus this value.
     */
    private float scrollOffset = 0;
    private float baseline = 0;
    private float startX = 0;
    private float scrollLimit = 0;
    public boolean running = false;
    private Paint paint = null;
    private CharSequence text = "";
    /**
     * Pixels moved per frame, so the on-screen speed follows the frame rate.
     */
    private float speed = 0.5f;
    private int textColor = 0xFF000000;

    /**
     * Copies the text as it is now, so later setText calls are not drawn until this is called
     * again. Example: viewWidth 300 and textWidth 100 give startX 400 and scrollLimit 500, so the
     * text starts at x 300 (the right edge) and wraps once it reaches x -100, fully off the left.
     */
    public void initScroll(float viewWidth) {
        paint = super.getPaint();
        this.text = getText().toString();
        textWidth = paint.measureText(this.text.toString());
        this.viewWidth = viewWidth;
        scrollOffset = textWidth;
        startX = viewWidth + textWidth;
        scrollLimit = viewWidth + textWidth * 2;
        // The baseline sits one text size below the top padding.
        baseline = getTextSize() + getPaddingTop();
        paint.setColor(textColor);
    }

    public void reset() {
        // Returns to the start position with the text at the right edge.
        scrollOffset = textWidth;
        start();
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void onClick(View v) {
        if (running) {
            stop();
        } else {
            start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paint == null) return;
        // Drawn even when stopped, so a paused marquee stays visible where it was.
        canvas.drawText(text, 0, text.length(), startX - scrollOffset, baseline, paint);
        if (!running) return;
        scrollOffset += speed;
        if (scrollOffset > scrollLimit) scrollOffset = textWidth;
        // Requesting another draw from onDraw is what keeps the animation going; stop() ends the
        // loop by making the early return above hit.
        invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        scrollOffset = ss.scrollOffset;
        running = ss.running;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.scrollOffset = this.scrollOffset;
        savedState.running = this.running;
        return savedState;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Only stores the colour; it takes effect when initScroll applies it to the paint.
     */
    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    //region constructor
    public MarqueeTextView(Context context) {
        super(context);
        init();
    }


    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    //endregion


    private void init() {
        setOnClickListener(this);
    }

    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public boolean running = false;
        public float scrollOffset = 0;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written as a one-element array and read back the same way in the Parcel constructor;
            // the order of writes must match the order of reads.
            out.writeBooleanArray(new boolean[]{this.running});
            out.writeFloat(this.scrollOffset);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            this.running = b[0];
            this.scrollOffset = in.readFloat();
        }
    }
}
