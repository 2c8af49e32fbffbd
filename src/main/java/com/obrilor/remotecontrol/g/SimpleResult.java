/*
 * Holds one public success flag, set by the constructor.
 */
package com.obrilor.remotecontrol.g;

public class SimpleResult {

    public boolean success;

    public SimpleResult(boolean success) {
        this.success = success;
    }
}
