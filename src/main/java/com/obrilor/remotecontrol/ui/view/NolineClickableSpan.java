/*
 * Clickable span drawn in the paint's link color with no underline, whose click does nothing.
 */
package com.obrilor.remotecontrol.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NolineClickableSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
