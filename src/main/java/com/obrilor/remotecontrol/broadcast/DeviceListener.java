package com.obrilor.remotecontrol.broadcast;

/**
 * Keeps the Dispatchers that are told of changes: addObserver registers one, deleteObserver drops
 * it.
 */
public interface DeviceListener {

	public void deleteObserver(Dispatcher observer);
	
	public void addObserver(Dispatcher observer);
}
