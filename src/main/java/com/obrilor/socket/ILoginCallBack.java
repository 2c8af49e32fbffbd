package com.obrilor.socket;

/**
 * Callback that receives a login result as an integer error code.
 */
public interface ILoginCallBack {
    void loginResult(int errorCode);
}
