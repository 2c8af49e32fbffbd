/*
 * Paces the ripple animation off the UI thread: a draw message redraws the owning view and
 * re-queues itself while the view runs, and a quit message ends the looper.
 */
package com.obrilor.remotecontrol.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DrawHandler extends Handler{
	
	final WaterWaveView owner;
	
	public DrawHandler(WaterWaveView view, Looper looper) {
	    super(looper);
	    owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == owner.MSG_DRAW){
	    	owner.postInvalidate();
	    	if(owner.mRunning){
	    		sendEmptyMessageDelayed(owner.MSG_DRAW, owner.TIME_STAMP);
	    	}
	    }else if(msg.what == owner.MSG_QUIT){
	    	getLooper().quit();
	    }
		
	}

}
