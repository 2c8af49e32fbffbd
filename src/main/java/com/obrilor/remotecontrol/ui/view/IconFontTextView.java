/*
 * A TextView that renders in the icon typeface from FunApplication, applied from every
 * constructor.
 */
package com.obrilor.remotecontrol.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obrilor.remotecontrol.FunApplication;

public class IconFontTextView extends TextView {

    public IconFontTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IconFontTextView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Made clickable by default; MainTabButton turns this off again for its embedded icon.
        setClickable(true);
        Typeface font = FunApplication.getInstance().getIconTypeface();
        // When no icon typeface is available, the default font stays.
        if(font != null){
            setTypeface(font);
        }
    }
}
