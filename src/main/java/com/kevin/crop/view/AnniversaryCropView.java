/*
 * Reuses all of LogoCropView's wiring of image view, overlay and styled attributes, and only
 * changes the layout resource that gets inflated.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.R;

public class AnniversaryCropView extends LogoCropView {

    public AnniversaryCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnniversaryCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The parent constructor calls this before this subclass is fully built, so it must not
        // use instance state.
        return R.layout.anniversary_crop_view;
    }
}
