// Stand-in for Chromium base (org.chromium.base.library_loader, used by Crosswalk; not served).
package org.chromium.base.library_loader;

public class ProcessInitException extends Exception {
    private final int mErrorCode;

    public ProcessInitException(int errorCode) {
        mErrorCode = errorCode;
    }
}
