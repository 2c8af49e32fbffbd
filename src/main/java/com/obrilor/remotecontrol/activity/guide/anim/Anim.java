package com.obrilor.remotecontrol.activity.guide.anim;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A prepared view animation: Anim.with(animator).duration().repeat().pivot().interpolate()
 * .withListener().playOn(view) gives an Anim that start() plays (again) and stop() ends.
 * A pivot of Float.MAX_VALUE keeps the view's own pivot (its centre).
 */
public class Anim {

    public static final float CENTER_PIVOT = Float.MAX_VALUE;

    private final Builder builder;
    private final View target;

    private Anim(Builder builder, View target) {
        this.builder = builder;
        this.target = target;
    }

    public static Builder with(BaseViewAnimator animator) {
        return new Builder(animator);
    }

    public void start() {
        BaseViewAnimator animator = builder.animator;
        animator.setTarget(target);
        if (builder.pivotX != CENTER_PIVOT) {
            target.setPivotX(builder.pivotX);
        }
        if (builder.pivotY != CENTER_PIVOT) {
            target.setPivotY(builder.pivotY);
        }
        animator.setDuration(builder.duration).setRepeatCount(builder.repeat);
        if (builder.interpolator != null) {
            animator.setInterpolator(builder.interpolator);
        }
        if (builder.listener != null) {
            animator.addAnimatorListener(builder.listener);
        }
        animator.start();
    }

    public void stop() {
        builder.animator.cancel();
        builder.animator.reset(target);
    }

    public static class Builder {
        private final BaseViewAnimator animator;
        private long duration = 1000;
        private int repeat;
        private float pivotX = CENTER_PIVOT;
        private float pivotY = CENTER_PIVOT;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        private Builder(BaseViewAnimator animator) {
            this.animator = animator;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder repeat(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public Builder pivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            return this;
        }

        public Builder interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder withListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Binds the animation to the view; nothing plays until start().
         */
        public Anim playOn(View target) {
            return new Anim(this, target);
        }
    }
}
