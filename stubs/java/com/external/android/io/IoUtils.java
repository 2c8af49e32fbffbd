// Stand-in for com.external.android.io.IoUtils (an outside helper library, not served): only the
// member the code calls. closeQuietly closes the stream and ignores a null stream and any failure.
package com.external.android.io;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
