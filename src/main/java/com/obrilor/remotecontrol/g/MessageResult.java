/*
 * Success flag with accompanying error text, both public and mutable.
 */
package com.obrilor.remotecontrol.g;

public class MessageResult {

    public boolean success;
    public String errMsg;

    public MessageResult(boolean success,String errMsg ){
        this.success = success;
        this.errMsg = errMsg;
    }

}
