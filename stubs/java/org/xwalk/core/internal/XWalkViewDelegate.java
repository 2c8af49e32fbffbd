// Stand-in for Crosswalk (org.xwalk.core.internal, not served): holds the "native library loaded"
// flag that the app sets by reflection after loading libxwalkcore.so itself.
package org.xwalk.core.internal;

public class XWalkViewDelegate {
    private static boolean sLibraryLoaded = false;

    public static boolean isLibraryLoaded() {
        return sLibraryLoaded;
    }
}
