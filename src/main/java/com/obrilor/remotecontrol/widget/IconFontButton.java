/*
 * Button whose text is drawn in the typeface that the application singleton returns from
 * getIconTypeface. Each constructor applies that typeface as soon as the view exists.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.obrilor.remotecontrol.FunApplication;

public class IconFontButton extends Button{

    public IconFontButton(Context context) {
        super(context);
        initTypeface();
    }

    public IconFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public  IconFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    /**
     * The layout editor preview runs without the app's Application object, so the singleton lookup
     * is skipped there and the preview keeps the default font.
     */
    private void initTypeface() {
        if(!isInEditMode()) {
            setTypeface(FunApplication.getInstance().getIconTypeface());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
