/*
 * A Button that renders its text in the icon typeface held by FunApplication, applied from every
 * constructor so its characters draw in that font. Unlike IconFontTextView, it applies the
 * typeface without a null check.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.obrilor.remotecontrol.FunApplication;

public class IconFontButton extends Button {

    public IconFontButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView();
    }

    public IconFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IconFontButton(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Typeface font = FunApplication.getInstance().getIconTypeface();
        setTypeface(font);
    }
}
