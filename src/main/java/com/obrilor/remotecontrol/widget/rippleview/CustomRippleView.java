/*
 * RippleView that lets callers register views whose area should not react to touch. A gesture
 * starting inside any registered view is refused as a whole; all other gestures go to RippleView
 * unchanged.
 */
package com.obrilor.remotecontrol.widget.rippleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义水波纹效果的View
 */
public class CustomRippleView extends RippleView {

    private List<View> excludedViews = new ArrayList<>();

    /**
     * Carries the hit-test result from a gesture's ACTION_DOWN to its later events, and is reset
     * on each new ACTION_DOWN.
     */
    private boolean touchExcluded = false;

    public CustomRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addExcludedView(View view) {
        excludedViews.add(view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no excluded views, the flag is never consulted.
        if (excludedViews.size() == 0) {
            return super.onTouchEvent(event);
        }
        // The hit test runs only on ACTION_DOWN. The result in touchExcluded applies to the rest of
        // that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchExcluded = false;
            for (View view : excludedViews) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                // Both rectangle and touch use screen coordinates, so nesting depth does not
                // matter; a view at (100, 200) sized 50×40 covers x 100–149, y 200–239, and a
                // touch at (120, 210) is excluded.
                if (rect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    touchExcluded = true;
                    break;
                }
            }
        }
        // Returning false on ACTION_DOWN means this view gets no further events of that gesture,
        // leaving them to views beneath it.
        if (touchExcluded) {
            //事件是否被处理
            return false;
        }
        return super.onTouchEvent(event);
    }
}
