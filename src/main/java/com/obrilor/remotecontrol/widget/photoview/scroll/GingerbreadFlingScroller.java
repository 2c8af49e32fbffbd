/*
 * Adapts android.widget.OverScroller to FlingScroller by forwarding each call, keeping the
 * overscroll distances that Scroller lacks.
 */
package com.obrilor.remotecontrol.widget.photoview.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class GingerbreadFlingScroller extends FlingScroller {

    /**
     * Protected so the IcsFlingScroller subclass can poll it directly.
     */
    protected final OverScroller scroller;
    /**
     * While true, the next computeScrollOffset advances the scroller one extra step before the
     * step whose result is returned.
     */
    private boolean needsFinish = false;

    public GingerbreadFlingScroller(Context context) {
        this.scroller = new OverScroller(context);
    }


    @Override
    public boolean computeScrollOffset() {
        if (needsFinish) {
            // The extra step's result is discarded, and the flag is cleared so only one poll pays
            // this cost.
            scroller.computeScrollOffset();
            needsFinish = false;
        }
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        // overX and overY let the fling run past min and max by that many pixels before it springs
        // back.
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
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
