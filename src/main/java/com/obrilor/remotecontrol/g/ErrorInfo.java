/*
 * Plain error record of a numeric code, short text and detail.
 */
package com.obrilor.remotecontrol.g;

public class ErrorInfo {
    public int code;
    public String text;
    public String detail;
}
