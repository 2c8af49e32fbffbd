/*
 * Callable yielding a yes-or-no check about a device given through setDevice.
 */
package app.dlna.service;

import app.dlna.model.UpnpDevice;

import java.util.concurrent.Callable;

public interface DeviceServiceTask extends Callable<Boolean>
{
	public void setDevice(UpnpDevice device);
}
