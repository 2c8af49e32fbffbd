package com.obrilor.remotecontrol.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view whose text keeps scrolling (marquee) without having the focus.
 */
public class FocusMarqueeTextView extends AppCompatTextView {

    public FocusMarqueeTextView(Context context) {
        this(context, null);
    }

    public FocusMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** The marquee only runs in a focused view. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
