/*
 * Slides a view vertically by moving its Y position on each animation frame instead of using a
 * transform matrix. Each frame sets Y to the position captured at construction plus
 * interpolatedTime times distance, with a decelerating curve.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class SlideInAnimation extends Animation {

    private float startY;
    private int distance;
    private View view;

    public SlideInAnimation(View view, int distance) {
        this.view = view;
        this.distance = distance;
        setInterpolator(new DecelerateInterpolator(1.5f));
        // Y is read once here, so if the view moves before start() the slide still begins from
        // this stored value.
        startY = view.getY();
    }

    public SlideInAnimation withDuration(long durationMillis) {
        setDuration(durationMillis);
        return this;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // With distance 200, an interpolated time of 0.5 puts the view 100 pixels below startY. A
        // negative distance slides it upward.
        float offset = interpolatedTime * distance;
        view.setY(startY + offset);
    }

    public void start() {
        if (view != null) {
            view.startAnimation(this);
        }
    }
}
