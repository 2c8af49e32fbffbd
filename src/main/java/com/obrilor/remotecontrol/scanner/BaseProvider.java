/*
 * Base for scanners: subclasses implement scanFile and share the mIsRunning flag.
 */
package com.obrilor.remotecontrol.scanner;

public abstract class BaseProvider {
    protected boolean mIsRunning;

    public abstract void scanFile();
}
