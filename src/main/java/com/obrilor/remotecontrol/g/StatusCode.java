/*
 * Wraps an int status; STATUS_OFF (0) and STATUS_ON (1) are the named values.
 */
package com.obrilor.remotecontrol.g;

public class StatusCode {

    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;

    public int status;

    public StatusCode(int status) {
        this.status = status;
    }

}
