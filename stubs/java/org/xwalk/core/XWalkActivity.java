// Stand-in for Crosswalk (org.xwalk.core, not served). The runtime counts as ready once its native
// library has been marked loaded (XWalkViewDelegate.sLibraryLoaded, set by whoever loaded it);
// onXWalkReady() is then called once, on resume, as Crosswalk does.
package org.xwalk.core;

import android.app.Activity;

import org.xwalk.core.internal.XWalkViewDelegate;

public abstract class XWalkActivity extends Activity {
    private boolean xwalkReady;

    protected abstract void onXWalkReady();

    public boolean isXWalkReady() {
        return xwalkReady;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!xwalkReady && XWalkViewDelegate.isLibraryLoaded()) {
            xwalkReady = true;
            onXWalkReady();
        }
    }
}
