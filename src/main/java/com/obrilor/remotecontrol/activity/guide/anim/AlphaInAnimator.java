package com.obrilor.remotecontrol.activity.guide.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades the view in.
 */
public class AlphaInAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1));
    }
}
