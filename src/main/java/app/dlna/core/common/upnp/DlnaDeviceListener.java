package app.dlna.core.common.upnp;

import app.dlna.model.UpnpDevice;

/**
 * Told of each UPnP device as the registry gains or loses it.
 */
public interface DlnaDeviceListener {
    void onDeviceAdded(UpnpDevice device);

    void onDeviceRemoved(UpnpDevice device);
}
