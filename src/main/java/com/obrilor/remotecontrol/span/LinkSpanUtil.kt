package com.obrilor.remotecontrol.span

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

/**
 * Makes a range of a text look like a link and react to taps, as the agreement texts do.
 */
object LinkSpanUtil {

    /**
     * Colours the half-open range [start, end) with textColor on backgroundColor and calls onClick
     * when it is tapped. The TextView needs LinkMovementMethod for the tap to arrive.
     */
    fun setClickableSpan(
            text: SpannableString,
            start: Int,
            end: Int,
            textColor: Int,
            backgroundColor: Int,
            onClick: () -> Unit
    ) {
        text.setSpan(ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(BackgroundColorSpan(backgroundColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }

            // No default link colour and underline: the colour spans above give the look.
            override fun updateDrawState(ds: TextPaint) {
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
