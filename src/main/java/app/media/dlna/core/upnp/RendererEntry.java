package app.media.dlna.core.upnp;

import app.dlna.model.UpnpDevice;

/**
 * A row of the renderer list: the device, shown by its name and address. Two rows are equal when
 * they hold the same device.
 */
public class RendererEntry {
    private final UpnpDevice device;
    /** Adds the model name to toString. */
    private final boolean extended;

    public RendererEntry(UpnpDevice device, boolean extended) {
        this.device = device;
        this.extended = extended;
    }

    public UpnpDevice getDevice() {
        return device;
    }

    public String getName() {
        return device.getDisplayName();
    }

    public String getIp() {
        return device.getHost();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RendererEntry && device.isSameDevice(((RendererEntry) o).device);
    }

    @Override
    public int hashCode() {
        return device.getUdn().hashCode();
    }

    @Override
    public String toString() {
        return extended ? getName() + " (" + device.getModelName() + ")" : getName();
    }
}
