/*
 * A LinearLayout holding a single TextView that is centered within itself and within its parent;
 * the text, color and size setters forward to it.
 */
package com.obrilor.remotecontrol.widget.horizontalscrollmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuItemView extends LinearLayout {
    private TextView textView;

    public MenuItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Center layout gravity, together with the text's own center gravity, places the
        // wrap-content label in the middle of the item.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, params);
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextColor(ColorStateList color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextSize(float size) {
        if (textView != null) {
            textView.setTextSize(size);
        }
    }
}
