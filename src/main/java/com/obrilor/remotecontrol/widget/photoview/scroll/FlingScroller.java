/*
 * Hides which Android scroller runs a fling: callers start one with fling, poll
 * computeScrollOffset each frame and read getCurrX and getCurrY until isFinished. create chooses
 * by SDK level.
 */
package com.obrilor.remotecontrol.widget.photoview.scroll;

import android.content.Context;
import android.os.Build;

public abstract class FlingScroller {

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
                               int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();

    public static FlingScroller create(Context context) {
        final int sdk = Build.VERSION.SDK_INT;
        // For example, SDK 10 skips this branch and gets the OverScroller-based class; SDK 8 gets
        // the Scroller-based one.
        if (sdk < 9) {
            return new LegacyFlingScroller(context);
        }

        if (sdk < 14) {
            return new GingerbreadFlingScroller(context);
        } else {
            return new IcsFlingScroller(context);
        }
    }
}
