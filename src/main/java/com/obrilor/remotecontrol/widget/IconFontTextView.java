/*
 * Text view that draws its text in the application singleton's icon typeface, applied the same way
 * by every constructor.
 */
package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrilor.remotecontrol.FunApplication;

public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        super(context);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public  IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface();
    }

    /**
     * In edit mode the Application instance is not available, so the typeface lookup is skipped
     * and the preview uses the default font.
     */
    private void initTypeface() {
        if(!isInEditMode()) {
            setTypeface(FunApplication.getInstance().getIconTypeface());
        }
    }

}
