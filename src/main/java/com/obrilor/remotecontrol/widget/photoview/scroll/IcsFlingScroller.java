/*
 * OverScroller-backed scroller for SDK 14 and up whose polling bypasses the parent's needsFinish
 * step.
 */
package com.obrilor.remotecontrol.widget.photoview.scroll;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsFlingScroller extends GingerbreadFlingScroller {

    public IcsFlingScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // Reads the inherited scroller directly; the parent's private flag is never consulted
        // here.
        return scroller.computeScrollOffset();
    }
}
