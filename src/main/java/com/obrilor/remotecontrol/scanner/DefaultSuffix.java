package com.obrilor.remotecontrol.scanner;

/**
 * File suffixes (lower case, without the dot, as FileEntry.getSuffix gives them) of the scan's
 * categories.
 */
public class DefaultSuffix {

    public static final String[] INSTALLABLE = {"apk"};
}
