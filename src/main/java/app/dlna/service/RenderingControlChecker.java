/*
 * Task that answers whether the device set beforehand offers a RenderingControl service; setDevice
 * must run before call.
 */
package app.dlna.service;

import app.dlna.model.UpnpDevice;

public class RenderingControlChecker implements DeviceServiceTask
{
	private UpnpDevice device;

	@Override
	public void setDevice(UpnpDevice device)
	{
		this.device = device;
	}

	@Override
	public Boolean call() throws Exception
	{
		return device.hasService("RenderingControl");
	}
}
