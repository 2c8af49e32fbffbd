package app.dlna.core.common.upnp;

import org.jupnp.model.meta.Device;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

/**
 * Turns registry events (remote and local devices alike) into DlnaDeviceListener calls, each
 * device wrapped in a DeviceInfo.
 */
public class RegistryAdapter extends DefaultRegistryListener {
    private final DlnaDeviceListener listener;

    public RegistryAdapter(DlnaDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        listener.onDeviceAdded(new DeviceInfo(device));
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        listener.onDeviceRemoved(new DeviceInfo(device));
    }
}
