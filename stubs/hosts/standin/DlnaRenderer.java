// Stand-in for the TV's DLNA media renderer, for tests and the start command: a UPnP MediaRenderer on jupnp (through
// the cling stand-in org.fourthline.cling.android.AndroidUpnpServiceConfiguration, on jupnp's Jetty transport) with AVTransport, RenderingControl and ConnectionManager. It announces manufacturer and model
// "FunTv" (so CommonUtils.isFunTv takes it for the app's TV), accepts SetAVTransportURI, Play, Pause, Seek and Stop,
// reports its state through GetTransportInfo and GetPositionInfo, and records what it was asked. It fetches nothing:
// a URI it is given is only kept, and the track length it reports is its own setting (trackDuration).
package standin;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.model.types.UnsignedIntegerTwoBytes;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.connectionmanager.ConnectionManagerService;
import org.jupnp.support.model.Channel;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.renderingcontrol.AbstractAudioRenderingControl;
import org.jupnp.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.transform.Source;

public final class DlnaRenderer {
    private final UpnpService upnp;
    private final LocalDevice device;
    private final List<String> actions = new CopyOnWriteArrayList<>();
    private volatile String uri = "";
    private volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
    private volatile String position = "00:00:00";
    private volatile String trackDuration = "01:00:00";
    private volatile int volume = 50;

    private DlnaRenderer(String name) throws Exception {
        LocalService<Transport> transport = bind(Transport.class, new Transport());
        LocalService<Rendering> rendering = bind(Rendering.class, new Rendering());
        LocalService<ConnectionManagerService> connections = bind(ConnectionManagerService.class, new ConnectionManagerService());
        device = new LocalDevice(new DeviceIdentity(new UDN(UUID.randomUUID())), new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(name, new ManufacturerDetails("FunTv"), new ModelDetails("FunTv")),
                new LocalService[] {transport, rendering, connections});
        upnp = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration());
        upnp.startup();
        upnp.getRegistry().addDevice(device);
    }

    /** Starts a renderer with this friendly name and announces it on the UPnP network. */
    public static DlnaRenderer start(String name) {
        try {
            return new DlnaRenderer(name);
        } catch (Exception e) {
            throw new IllegalStateException("DLNA renderer stand-in did not start", e);
        }
    }

    private static <T> LocalService<T> bind(Class<T> type, T instance) {
        @SuppressWarnings("unchecked")
        LocalService<T> service = new AnnotationLocalServiceBinder().read(type);
        service.setManager(new DefaultServiceManager<T>(service, type) {
            @Override
            protected T createServiceInstance() {
                return instance;
            }
        });
        return service;
    }

    public void stop() {
        upnp.shutdown();
    }

    public String name() {
        return device.getDetails().getFriendlyName();
    }

    public String udn() {
        return device.getIdentity().getUdn().getIdentifierString();
    }

    /** The actions it was asked, in order: "SetAVTransportURI <uri>", "Play", "Pause", "Seek <target>", "Stop". */
    public List<String> actions() {
        return new ArrayList<>(actions);
    }

    /** The URI it was last given. */
    public String uri() {
        return uri;
    }

    /** Its transport state: NO_MEDIA_PRESENT, STOPPED, PLAYING or PAUSED_PLAYBACK. */
    public String state() {
        return state.name();
    }

    /** The play time it reports, "HH:MM:SS": the last seek target, 00:00:00 after a new URI. */
    public String position() {
        return position;
    }

    /** The track length it reports for any media, "HH:MM:SS". */
    public void setTrackDuration(String duration) {
        trackDuration = duration;
    }

    // The LastChange parsers are built without their XML schemas (not shipped in the jupnp jar; off on Android too).
    public class Transport extends AbstractAVTransportService {
        Transport() {
            super(new LastChange(new AVTransportLastChangeParser() {
                @Override
                protected Source[] getSchemaSources() {
                    return null;
                }
            }));
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[] {new UnsignedIntegerFourBytes(0)};
        }

        @Override
        public void setAVTransportURI(UnsignedIntegerFourBytes id, String currentURI, String metaData) {
            actions.add("SetAVTransportURI " + currentURI);
            uri = currentURI;
            position = "00:00:00";
            state = TransportState.STOPPED;
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String nextURI, String metaData)
                throws AVTransportException {
            throw new AVTransportException(701, "not supported");
        }

        @Override
        public MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            return new MediaInfo(uri, "", new UnsignedIntegerFourBytes(uri.isEmpty() ? 0 : 1), trackDuration,
                    StorageMedium.NETWORK);
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            return new TransportInfo(state);
        }

        @Override
        public PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            return uri.isEmpty() ? new PositionInfo()
                    : new PositionInfo(1, trackDuration, uri, position, position);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[] {StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings();
        }

        @Override
        public void stop(UnsignedIntegerFourBytes id) {
            actions.add("Stop");
            state = TransportState.STOPPED;
            position = "00:00:00";
        }

        @Override
        public void play(UnsignedIntegerFourBytes id, String speed) throws AVTransportException {
            actions.add("Play");
            if (uri.isEmpty()) {
                throw new AVTransportException(701, "no media");
            }
            state = TransportState.PLAYING;
        }

        @Override
        public void pause(UnsignedIntegerFourBytes id) throws AVTransportException {
            actions.add("Pause");
            if (state != TransportState.PLAYING) {
                throw new AVTransportException(701, "not playing");
            }
            state = TransportState.PAUSED_PLAYBACK;
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw new AVTransportException(701, "not supported");
        }

        @Override
        public void seek(UnsignedIntegerFourBytes id, String unit, String target) throws AVTransportException {
            actions.add("Seek " + target);
            if (uri.isEmpty() || ModelUtil.fromTimeString(target) > ModelUtil.fromTimeString(trackDuration)) {
                throw new AVTransportException(711, "illegal seek target");
            }
            position = target;
        }

        @Override
        public void next(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw new AVTransportException(701, "not supported");
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw new AVTransportException(701, "not supported");
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String newPlayMode) throws AVTransportException {
            throw new AVTransportException(701, "not supported");
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String newRecordQualityMode)
                throws AVTransportException {
            throw new AVTransportException(701, "not supported");
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            return state == TransportState.PLAYING
                    ? new TransportAction[] {TransportAction.Stop, TransportAction.Pause, TransportAction.Seek}
                    : new TransportAction[] {TransportAction.Play, TransportAction.Stop, TransportAction.Seek};
        }
    }

    public class Rendering extends AbstractAudioRenderingControl {
        Rendering() {
            super(new LastChange(new RenderingControlLastChangeParser() {
                @Override
                protected Source[] getSchemaSources() {
                    return null;
                }
            }));
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[] {new UnsignedIntegerFourBytes(0)};
        }

        @Override
        protected Channel[] getCurrentChannels() {
            return new Channel[] {Channel.Master};
        }

        @Override
        public boolean getMute(UnsignedIntegerFourBytes id, String channel) {
            return false;
        }

        @Override
        public void setMute(UnsignedIntegerFourBytes id, String channel, boolean desiredMute) {
        }

        @Override
        public UnsignedIntegerTwoBytes getVolume(UnsignedIntegerFourBytes id, String channel) {
            return new UnsignedIntegerTwoBytes(volume);
        }

        @Override
        public void setVolume(UnsignedIntegerFourBytes id, String channel, UnsignedIntegerTwoBytes desiredVolume) {
            volume = desiredVolume.getValue().intValue();
        }
    }
}
