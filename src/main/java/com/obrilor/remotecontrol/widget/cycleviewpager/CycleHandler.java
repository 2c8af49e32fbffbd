/*
 * Handler bound to the creating thread's Looper that holds a Context; a subclass supplies the
 * message handling.
 */
package com.obrilor.remotecontrol.widget.cycleviewpager;

import android.content.Context;
import android.os.Handler;

/**
 * <p>循环页面处理者 Handler</p>
 */
public class CycleHandler extends Handler{

    Context context;

    public CycleHandler(Context context){
        super();
        this.context = context;
    }

}
