/*
 * Holds one static Logger that starts as a DefaultLogger; setLogger swaps it for every later
 * getLogger call.
 */
package com.obrilor.remotecontrol.widget.photoview.logging;

public final class LoggerHolder {

    private static Logger logger = new DefaultLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger newLogger) {
        // Stored unchecked, so passing null makes later getLogger calls return null.
        logger = newLogger;
    }
}
