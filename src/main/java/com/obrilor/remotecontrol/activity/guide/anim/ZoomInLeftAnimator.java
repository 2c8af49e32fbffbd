package com.obrilor.remotecontrol.activity.guide.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Grows the view while it flies in from the left edge, overshooting a little.
 */
public class ZoomInLeftAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "translationX", -target.getRight(), 48, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1));
    }
}
