/*
 * Contract for a discovered UPnP device, exposing its identity, network address, manufacturer and
 * model details, offered services and connection state, plus a step to load its description.
 */
package app.dlna.model;

/** UPNP 设备接口 **/
public interface UpnpDevice
{
	String getDisplayString();

	void loadDescription();

	String getUdn();

	String getMac();

	String getManufacturer();

	String getManufacturerUrl();

	String getPort();

	String getHost();

	boolean isSameDevice(UpnpDevice device);

	String getDisplayName();

	String getModelDescription();

	String getModelName();

	boolean hasService(String st);

	boolean isMediaRenderer();

	String getLocation();

	String getModelUrl();

	String getIconUrl();

	boolean isConnected();

	String getType();

	String getUuid();

	@Override
	String toString();
}
