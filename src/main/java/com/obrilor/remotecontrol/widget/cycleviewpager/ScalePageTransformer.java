/*
 * Scales each page by its distance from the centre. The position is clamped to [-1, 1] and turned
 * into a weight of 1 minus its absolute value. That weight blends linearly from 0.96 wide and 0.8
 * tall up to 1.0. Example: position 0.5 gives weight 0.5, scaleX 0.98 and scaleY 0.9. Below
 * KitKat, the parent is asked to lay out again.
 */
package com.obrilor.remotecontrol.widget.cycleviewpager;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * <p>缩放转换器</p>
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private final float minScaleX = 0.96f;
    private final float minScaleY = 0.8f;
    private final float maxScale = 1.0f;

    @Override
    public void transformPage(View page, float position) {
        float currentPosition = position;
        //自定义缩放动画
        if (currentPosition < -1) { currentPosition = -1; }
        else if (currentPosition > 1) {
            currentPosition = 1;
        }
        float tempScale = currentPosition < 0 ? currentPosition + 1f : 1f - currentPosition;

        float scaleX = minScaleX + tempScale * (maxScale - minScaleX);

        float scaleY = minScaleY + tempScale * (1 - minScaleY);
        page.setScaleX(scaleX);
        page.setScaleY(scaleY);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            page.getParent().requestLayout();
        }

    }
}
