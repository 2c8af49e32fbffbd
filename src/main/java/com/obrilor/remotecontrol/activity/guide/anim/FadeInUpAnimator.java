package com.obrilor.remotecontrol.activity.guide.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades the view in while it rises by a quarter of its height.
 */
public class FadeInUpAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "translationY", target.getHeight() / 4f, 0));
    }
}
