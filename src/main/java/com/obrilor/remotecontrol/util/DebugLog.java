/*
 * Debug logging controlled by a static flag that starts false, so every method returns at once
 * until setDebuggable(true) is called. When enabled, a method stores its caller's file, method and
 * line in shared static fields and formats the message as "[method:line]msg". wtfLog passes that
 * text to Log.wtf, using the caller's file name as the tag.
 */
package com.obrilor.remotecontrol.util;

import android.util.Log;

/**
 * 调试Log
 * 除wtfLog外只记录调用位置并格式化消息，不输出
 */
public class DebugLog {
    static String callerFile;
    static String callerMethod;
    static int callerLine;
    private static boolean debuggable = false;

    private DebugLog() {
    }

    private static String buildMessage(String msg) {
        StringBuffer sb = new StringBuffer();

        sb.append("[").append(callerMethod).append(":").append(callerLine).append("]").append(msg);

        return sb.toString();
    }

    public static void traceLog(String msg) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        buildMessage(msg);
    }

    public static void debugLog(String msg) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        buildMessage(msg);
    }

    /**
     * Index 1 is the caller because index 0 of a trace from new Throwable() is the logging method
     * that created it. A trace taken anywhere else would record the wrong frame.
     */
    private static synchronized void captureCaller(StackTraceElement[] sElements) {
        callerFile = sElements[1].getFileName();
        callerMethod = sElements[1].getMethodName();
        callerLine = sElements[1].getLineNumber();

    }

    public static void infoLog(String msg) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        buildMessage(msg);
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void setDebuggable(boolean debuggable) {
        DebugLog.debuggable = debuggable;
    }

    public static void warnLog(String msg) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        buildMessage(msg);
    }

    public static void errorLog(String msg) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        buildMessage(msg);
    }

    /**
     * Synchronized so that capturing and formatting both run under the class lock that
     * captureCaller also takes. This stops another thread from overwriting the caller fields
     * between the two steps.
     */
    public static synchronized void wtfLog(String msg) {
        if (!isDebuggable()) {
            return;
        }
        captureCaller(new Throwable().getStackTrace());
        Log.wtf(callerFile, buildMessage(msg));
    }
}
