/*
 * Backs FlingScroller with android.widget.Scroller, the class create returns below SDK 9.
 */
package com.obrilor.remotecontrol.widget.photoview.scroll;

import android.content.Context;
import android.widget.Scroller;

public class LegacyFlingScroller extends FlingScroller {

    /**
     * Scroller has no overscroll support, unlike the OverScroller used by the other
     * implementations.
     */
    private final Scroller scroller;

    public LegacyFlingScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        // Scroller.fling takes no overscroll arguments, so overX and overY are dropped and the
        // fling is held inside the min and max bounds.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        this.scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return this.scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return this.scroller.isFinished();
    }

}
