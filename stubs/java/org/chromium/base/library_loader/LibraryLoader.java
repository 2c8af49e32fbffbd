// Stand-in for Chromium base (org.chromium.base.library_loader, used by Crosswalk; not served):
// one loader per process type with the private "loaded" flag the app sets by reflection.
package org.chromium.base.library_loader;

public class LibraryLoader {
    private static LibraryLoader sInstance;

    private final int mLibraryProcessType;
    private boolean mLoaded;

    private LibraryLoader(int libraryProcessType) {
        mLibraryProcessType = libraryProcessType;
    }

    public static synchronized LibraryLoader get(int libraryProcessType) throws ProcessInitException {
        if (sInstance == null) {
            sInstance = new LibraryLoader(libraryProcessType);
        } else if (sInstance.mLibraryProcessType != libraryProcessType) {
            throw new ProcessInitException(2);
        }
        return sInstance;
    }
}
