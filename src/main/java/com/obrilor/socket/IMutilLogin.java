package com.obrilor.socket;

/**
 * Callback with one no-argument multiLogin notification; it carries no data.
 */
public interface IMutilLogin {
    void multiLogin();
}
