/*
 * Declares a logging contract whose methods each take a tag and a message, some also a Throwable,
 * and return an int.
 */
package com.obrilor.remotecontrol.widget.photoview.logging;

public interface Logger {
    int v(String tag, String msg);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int warnWithThrowable(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int fatalWithThrowable(String tag, String msg, Throwable tr);

    int wtf(String tag, String msg, Throwable tr);
}
