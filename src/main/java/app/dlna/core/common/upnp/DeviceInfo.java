package app.dlna.core.common.upnp;

import app.dlna.model.UpnpDevice;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.Icon;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDAServiceType;

import java.net.URL;

/**
 * A UpnpDevice over a cling device. Texts the device does not announce come back as "".
 */
public class DeviceInfo implements UpnpDevice {
    private final Device device;

    public DeviceInfo(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    private DeviceDetails details() {
        return device.getDetails();
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString();
    }

    /** The remote device's description URL; null for a local device. */
    private URL descriptorUrl() {
        return device instanceof RemoteDevice ? ((RemoteDevice) device).getIdentity().getDescriptorURL() : null;
    }

    @Override
    public String getDisplayString() {
        return device.getDisplayString();
    }

    @Override
    public void loadDescription() {
        // The registry hands out devices with their description already read.
    }

    @Override
    public String getUdn() {
        return device.getIdentity().getUdn().getIdentifierString();
    }

    @Override
    public String getMac() {
        byte[] mac = device instanceof RemoteDevice ? ((RemoteDevice) device).getIdentity().getInterfaceMacAddress() : null;
        if (mac == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) sb.append(':');
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    @Override
    public String getManufacturer() {
        return details().getManufacturerDetails() == null ? "" : text(details().getManufacturerDetails().getManufacturer());
    }

    @Override
    public String getManufacturerUrl() {
        return details().getManufacturerDetails() == null ? "" : text(details().getManufacturerDetails().getManufacturerURI());
    }

    @Override
    public String getPort() {
        URL url = descriptorUrl();
        return url == null ? "" : String.valueOf(url.getPort());
    }

    @Override
    public String getHost() {
        URL url = descriptorUrl();
        return url == null ? "" : url.getHost();
    }

    @Override
    public boolean isSameDevice(UpnpDevice other) {
        return other != null && getUdn().equals(other.getUdn());
    }

    @Override
    public String getDisplayName() {
        String name = details().getFriendlyName();
        return name != null ? name : getDisplayString();
    }

    @Override
    public String getModelDescription() {
        return details().getModelDetails() == null ? "" : text(details().getModelDetails().getModelDescription());
    }

    @Override
    public String getModelName() {
        return details().getModelDetails() == null ? "" : text(details().getModelDetails().getModelName());
    }

    @Override
    public boolean hasService(String st) {
        return device.findService(new UDAServiceType(st)) != null;
    }

    @Override
    public boolean isMediaRenderer() {
        return "MediaRenderer".equals(getType());
    }

    @Override
    public String getLocation() {
        return text(descriptorUrl());
    }

    @Override
    public String getModelUrl() {
        return details().getModelDetails() == null ? "" : text(details().getModelDetails().getModelURI());
    }

    @Override
    public String getIconUrl() {
        Icon[] icons = device.getIcons();
        if (icons == null || icons.length == 0 || descriptorUrl() == null) {
            return "";
        }
        return text(((RemoteDevice) device).normalizeURI(icons[0].getUri()));
    }

    @Override
    public boolean isConnected() {
        return device.isFullyHydrated();
    }

    @Override
    public String getType() {
        return device.getType().getType();
    }

    @Override
    public String getUuid() {
        return getUdn();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpnpDevice && isSameDevice((UpnpDevice) o);
    }

    @Override
    public int hashCode() {
        return getUdn().hashCode();
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
