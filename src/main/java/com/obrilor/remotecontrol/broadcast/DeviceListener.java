package com.obrilor.remotecontrol.broadcast;

/**
 * Callbacks for a device that appears or disappears. The device is passed as a Dispatcher.
 */
public interface DeviceListener {

	public void onDeviceFound(Dispatcher device);
	
	public void onDeviceLost(Dispatcher device);
}
