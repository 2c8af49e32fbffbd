package com.obrilor.remotecontrol.activity.guide.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Grows the view from 45% while it fades in.
 */
public class ZoomInAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.45f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.45f, 1),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1));
    }
}
