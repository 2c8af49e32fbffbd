/*
 * Carries a chat attempt's outcome: a success flag, an integer status and error text, all in
 * public mutable fields.
 */
package com.obrilor.remotecontrol.g;

public class ChatResult {

    public boolean chatSuccess;
    public int status;
    public String errMsg;

    public ChatResult(boolean chatSuccess , int status , String errMsg){
        this.chatSuccess = chatSuccess;
        this.status = status;
        this.errMsg = errMsg;
    }

}
