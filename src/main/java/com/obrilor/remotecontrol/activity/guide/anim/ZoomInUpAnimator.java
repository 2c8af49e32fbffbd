package com.obrilor.remotecontrol.activity.guide.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Grows the view while it rises from the bottom of its parent, overshooting a little.
 */
public class ZoomInUpAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        View parent = (View) target.getParent();
        float distance = parent == null ? target.getHeight() : parent.getHeight() - target.getTop();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "translationY", distance, -60, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1));
    }
}
