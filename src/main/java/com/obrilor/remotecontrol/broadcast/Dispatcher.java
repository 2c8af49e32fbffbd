/*
 * Defines a callback that receives a DeviceListener and an untyped payload.
 */
package com.obrilor.remotecontrol.broadcast;

public interface Dispatcher {

	public void dispatch(DeviceListener listener, Object paras);
}
