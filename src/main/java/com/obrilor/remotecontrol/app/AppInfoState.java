/*
 * Pairs an app's brief with mutable state, progress and message fields; reset() puts them back to
 * NONE, 0 and an empty string.
 */
package com.obrilor.remotecontrol.app;

import com.obrilor.remotecontrol.model.AppBrief;

/**
 * app的数据模型，包括信息和状态
 */
public class AppInfoState {
    
    public static final int NONE = -1;
    
    public AppBrief brief;
    
    public int state;
    public float progress;
   
    
    public String message;

    public void reset(){
        state = NONE;
        progress = 0;
        message = "";
    }
}
