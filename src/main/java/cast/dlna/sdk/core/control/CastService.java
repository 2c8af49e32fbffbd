package cast.dlna.sdk.core.control;

import android.content.Context;

import app.dlna.core.common.upnp.MediaFactory;
import app.dlna.model.UriDidlItem;
import cast.dlna.sdk.core.model.CallStateManager;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.avtransport.callback.Pause;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.avtransport.callback.Seek;
import org.jupnp.support.avtransport.callback.SetAVTransportURI;
import org.jupnp.support.avtransport.callback.Stop;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportState;

/**
 * Casts to one renderer through its AVTransport service: sets the URI and plays it, and then
 * seeks, pauses, plays and stops it. While resumed it polls the renderer every second and writes
 * what it reads into the MediaFactory.
 */
public class CastService {

    /** What onError reports, as the ordinal. */
    public enum CastError {
        /** The renderer did not answer. */
        SERVER_DISCONNECT,
        /** The renderer answered with a failure. */
        ACTION_FAILED
    }

    public interface Callback {
        void onSuccess();

        void onError(int errorCode);
    }

    private final ControlPoint controlPoint;
    private final Service avTransport;
    private final MediaFactory state;
    private volatile Callback listener;
    private Thread poller;

    private CastService(ControlPoint controlPoint, Service avTransport, MediaFactory state) {
        this.controlPoint = controlPoint;
        this.avTransport = avTransport;
        this.state = state;
    }

    /**
     * Null when the UPnP service is not bound or the device has no AVTransport service.
     */
    public static CastService create(Context context, AndroidUpnpService upnpService, MediaFactory state, Device device) {
        if (upnpService == null || device == null) {
            return null;
        }
        Service avTransport = device.findService(new UDAServiceType("AVTransport"));
        if (avTransport == null) {
            return null;
        }
        return new CastService(upnpService.getControlPoint(), avTransport, state);
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    private void failed(UpnpResponse response) {
        Callback cb = listener;
        if (cb != null) {
            cb.onError(response == null ? CastError.SERVER_DISCONNECT.ordinal() : CastError.ACTION_FAILED.ordinal());
        }
    }

    /** Sets the item's URI on the renderer and plays it; the listener hears how it went. */
    public void cast(UriDidlItem item) {
        state.setState(CallStateManager.PlayState.PREPARE);
        controlPoint.execute(new SetAVTransportURI(avTransport, item.getUri()) {
            @Override
            public void success(ActionInvocation invocation) {
                controlPoint.execute(new Play(avTransport) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        state.setState(CallStateManager.PlayState.PLAY);
                        Callback cb = listener;
                        if (cb != null) cb.onSuccess();
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
                        failed(response);
                    }
                });
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
                failed(response);
            }
        });
    }

    /** Seeks to a play time, "HH:MM:SS". */
    public void seek(String relTime) {
        controlPoint.execute(new Seek(avTransport, relTime) {
            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
                failed(response);
            }
        });
    }

    public void stop() {
        controlPoint.execute(new Stop(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
                state.setState(CallStateManager.PlayState.STOP);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
                failed(response);
            }
        });
    }

    /** Pauses while playing, else plays. */
    public void togglePlay() {
        final boolean playing = state.getState() == CallStateManager.PlayState.PLAY;
        ActionCallback action = playing ? new Pause(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
                state.setState(CallStateManager.PlayState.PAUSE);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
                failed(response);
            }
        } : new Play(avTransport) {
            @Override
            public void success(ActionInvocation invocation) {
                state.setState(CallStateManager.PlayState.PLAY);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
                failed(response);
            }
        };
        controlPoint.execute(action);
    }

    /** Reads the renderer's transport state and position once. */
    public void refresh() {
        controlPoint.execute(new GetTransportInfo(avTransport) {
            @Override
            public void received(ActionInvocation invocation, TransportInfo info) {
                TransportState s = info.getCurrentTransportState();
                state.setState(s == TransportState.PLAYING ? CallStateManager.PlayState.PLAY
                        : s == TransportState.PAUSED_PLAYBACK ? CallStateManager.PlayState.PAUSE
                        : s == TransportState.TRANSITIONING ? CallStateManager.PlayState.PREPARE
                        : CallStateManager.PlayState.STOP);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
            }
        });
        controlPoint.execute(new GetPositionInfo(avTransport) {
            @Override
            public void received(ActionInvocation invocation, PositionInfo info) {
                state.setPosition(info.getTrackDuration(), info.getRelTime(), info.getTrackDurationSeconds(),
                        info.getElapsedPercent());
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse response, String msg) {
            }
        });
    }

    /** Starts polling the renderer, once a second. */
    public synchronized void resume() {
        if (poller != null) {
            return;
        }
        poller = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    refresh();
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                // paused
            }
        });
        poller.start();
    }

    /** Stops polling; the cast itself goes on. */
    public synchronized void pause() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }
}
