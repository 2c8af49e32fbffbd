/*
 * Manages the connection to a bound UPnP service along with DLNA playback lists. bindService
 * registers a Wi-Fi connectivity receiver and binds MediaService. When the service connects, it
 * starts a local MediaServer, registers the queued device listeners and runs the queued tasks;
 * until then, addListener and runWhenBound only store their arguments. Connectivity broadcasts
 * start, readdress or stop the media server. A playlist with a current index and a list of recent
 * items are kept alongside, and both are cleared on disconnect or unbind.
 */
package com.obrilor.remotecontrol.connect;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import app.common.MediaUtils;
import app.dlna.core.common.upnp.DefaultMediaFactory;
import app.dlna.core.common.upnp.DeviceInfo;
import app.dlna.core.common.upnp.DlnaDeviceListener;
import app.dlna.core.common.upnp.MediaFactory;
import app.dlna.core.common.upnp.MediaItem;
import app.dlna.core.common.upnp.RegistryAdapter;
import app.dlna.core.common.upnp.server.MediaServer;

import app.dlna.model.DidlObject;
import app.dlna.model.UpnpDevice;
import app.dlna.model.UriDidlItem;

import com.fun.control.dlna.service.MediaService;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.util.DebugLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.Device;

public class DlnaManager {
    private static final String TAG = "m";
    /**
     * Public and null while the service is not connected; each method here checks it, or is only
     * reached after a check.
     */
    public AndroidUpnpService upnpService;
    private MediaServer mediaServer = null;
    /**
     * True between onServiceConnected and a disconnect or unbind; the connectivity receiver starts
     * the server only while this is true.
     */
    private boolean bound = false;
    /**
     * Keeps the adapter created for each listener, so unregistering removes the exact adapter that
     * was added to the registry.
     */
    private HashMap<DlnaDeviceListener, RegistryAdapter> listenerMap = new HashMap<DlnaDeviceListener, RegistryAdapter>();
    private UpnpDevice renderer;
    private ArrayList<MediaItem> recentItems = new ArrayList<MediaItem>();
    private Context context;
    private ArrayList<MediaItem> playlist = new ArrayList();
    /**
     * Public, so callers can set it; -1 means there is no current item, and nextItem and
     * previousItem then return null.
     */
    public int currentIndex = -1;
    /**
     * Not emptied when the service connects, only by clearPendingListeners, which clearRecentItems
     * also calls.
     */
    private ArrayList<DlnaDeviceListener> pendingListeners = new ArrayList<DlnaDeviceListener>();
    /**
     * Tasks that need the service (such as a first scan, which needs the media server); run in
     * onServiceConnected, cleared with the pending listeners.
     */
    private ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    public MediaServer getMediaServer() {
        return mediaServer;
    }

    /**
     * Needs a connected service; removeListener checks this before calling it.
     */
    private void unregisterListener(DlnaDeviceListener listener) {
        RegistryAdapter ra = listenerMap.get(listener);

        if (ra != null) {
            upnpService.getRegistry().removeListener(ra);
        }

        listenerMap.remove(listener);
    }

    private void startMediaServer() {
        try {
            com.obrilor.remotecontrol.util.LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "mediaServer start", true);
            // The server is created only once, bound to the current Wi-Fi address, and its device
            // is added to the registry. Start failures are only logged.
            if (mediaServer == null) {
                mediaServer = new MediaServer(MediaUtils.getWifiIpAddress(context), context.getApplicationContext());
                mediaServer.start();
                upnpService.getRegistry().addDevice(mediaServer.getDevice());
            }
        } catch (UnknownHostException e) {
            com.obrilor.remotecontrol.util.LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "mediaServer start failed" + e.getMessage(), true);
        } catch (ValidationException e) {
            com.obrilor.remotecontrol.util.LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "mediaServer start failed" + e.getMessage(), true);
        } catch (IOException e) {
            com.obrilor.remotecontrol.util.LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "mediaServer start failed" + e.getMessage(), true);
        }
    }

    private void stopMediaServer() {
        if (mediaServer != null) {
            // Removes the device from the registry only while the service is still present, then
            // stops the server and nulls it so a later start creates a fresh one.
            if (upnpService != null) upnpService.getRegistry().removeDevice(mediaServer.getDevice());
            mediaServer.stop();
            mediaServer = null;
        }
    }

    private void unregisterConnectivityReceiver(Context ctx) {
        if (ctx != null) ctx.unregisterReceiver(connectivityReceiver);
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                DebugLog.infoLog("receive ConnectivityManager.CONNECTIVITY_ACTION");
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = cm
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // With Wi-Fi connected and the service bound, the server is started if missing, or
                // moved to the new address. Losing Wi-Fi stops the server whether or not the
                // service is bound.
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    DebugLog.infoLog("net work is available");
                    if (bound) {
                        if (null == mediaServer) {
                            startMediaServer();
                        } else {
                            mediaServer.updateAddress(
                                    MediaUtils.getWifiIpAddress(context));
                        }
                    }
                } else {
                    DebugLog.infoLog("net work is not available");
                    stopMediaServer();
                }
            }
        }
    };

    /**
     * Besides future events, the new listener gets onDeviceAdded for each device already in the
     * registry, so devices found earlier are not missed.
     */
    private void registerListener(DlnaDeviceListener listener) {
        RegistryAdapter ra = new RegistryAdapter(listener);
        listenerMap.put(listener, ra);
        upnpService.getRegistry().addListener(ra);

        for (Device dev : upnpService.getRegistry().getDevices()) {
            listener.onDeviceAdded(new DeviceInfo(dev));
        }

    }

    public static DlnaManager getInstance() {
        // The instance is owned by FunApplication, not kept in a static here.
        return FunApplication.getInstance().getRemoteManager();
    }

    public DlnaManager() {
        currentIndex = -1;
    }

    /**
     * Type "3" replaces the recent items and "1" replaces the playlist; any other type is ignored.
     * A null type throws.
     */
    public void setValuesByType(String type, ArrayList<MediaItem> values) {
        if (type.equals("3")) {
            setRecentItems(values);
        } else if (type.equals("1")) {
            setPlaylist(values);
        }
    }

    /**
     * The list is emptied and refilled from the argument, so the caller's list object itself is
     * not kept.
     */
    public void setRecentItems(ArrayList<MediaItem> items) {
        recentItems.clear();
        recentItems.addAll(items);
    }

    /**
     * Also empties the playlist, the pending listeners and the pending tasks, not only the recent
     * items.
     */
    private void clearRecentItems() {
        clearPendingListeners();
        playlist.clear();
        recentItems.clear();

    }

    public void setRenderer(UpnpDevice d) {
        renderer = d;
    }

    public void setPlaylist(ArrayList<MediaItem> items) {
        playlist.clear();
        playlist.addAll(items);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        // The server starts before listeners and tasks run, so queued tasks can rely on
        // getMediaServer. Tasks are run once and then cleared; pending listeners stay in their
        // list.
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            upnpService = (AndroidUpnpService) service;
            bound = true;
            startMediaServer();
            for (DlnaDeviceListener listener : pendingListeners) {
                registerListener(listener);
            }
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }

        // Resets the same state as unbindService, except for the receiver and the context, which
        // stay set.
        public void onServiceDisconnected(ComponentName className) {
            upnpService = null;
            bound = false;
            stopMediaServer();
            clearRecentItems();
            currentIndex = -1;
        }
    };

    /**
     * Returns early when bindService has not been called. The context is nulled last because unregistering the receiver
     * and unbinding both still need it.
     */
    public void unbindService() {
        if (context == null) {
            return;
        }
        com.obrilor.remotecontrol.util.LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "unBindService", true);
        // bound is cleared before the receiver goes away, and the receiver is unregistered before
        // unbinding.
        bound = false;
        unregisterConnectivityReceiver(context);
        context.unbindService(serviceConnection);
        stopMediaServer();
        upnpService = null;
        clearRecentItems();
        currentIndex = -1;
        context = null;
    }

    public void removeListener(DlnaDeviceListener listener) {
        // Before the service connects, the listener is only dropped from the pending list.
        if (upnpService != null)
            unregisterListener(listener);
        else
            pendingListeners.remove(listener);
    }

    public void addListener(DlnaDeviceListener listener) {
        // Before the service connects, the listener is queued and registered in
        // onServiceConnected.
        if (upnpService != null)
            registerListener(listener);
        else
            pendingListeners.add(listener);
    }

    public void bindService(Context ctx) {
        com.obrilor.remotecontrol.util.LogUtils.writeLog(FunApplication.getInstance(), "DLNA_connect", "bindService", true);
        // Registers the receiver before binding, and BIND_AUTO_CREATE creates the service if it is
        // not running. unbindService must be called later to undo both.
        registerConnectivityReceiver(ctx);
        context = ctx;
        ctx.bindService(new Intent(ctx, MediaService.class), serviceConnection,Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs the task now when the service is connected, else once it connects.
     */
    public void runWhenBound(Runnable task) {
        if (upnpService != null)
            task.run();
        else
            pendingTasks.add(task);
    }

    public void search() {
        // Does nothing while the service is not connected.
        if (upnpService != null) upnpService.getControlPoint().search();
    }

    public void clearPendingListeners() {
        pendingListeners.clear();
        pendingTasks.clear();
    }

    private void registerConnectivityReceiver(Context ctx) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(connectivityReceiver, intentFilter);
    }

    public MediaFactory createFactory() {
        return new DefaultMediaFactory();
    }

    public ArrayList<MediaItem> getRecentItems() {
        return recentItems;
    }

    public MediaItem nextItem() {
        // Moves forward only within the playlist. For example, at index 2 of 4 items it returns
        // item 3 and the index becomes 3; at index 3 it returns null and the index stays put.
        if (currentIndex == -1) return null;
        int nextIndex = currentIndex + 1;
        if (nextIndex < playlist.size())
            return playlist.get(++currentIndex);
        else
            return null;
    }

    public MediaItem previousItem() {
        // Moves back only while the index is above 0. For example, index 2 returns item 1, and
        // index 0 returns null without changing the index.
        if (currentIndex == -1) return null;
        int prevIndex = currentIndex - 1;
        if ((currentIndex > 0) && prevIndex < playlist.size()) {
            return playlist.get(--currentIndex);
        } else
            return null;
    }

    public UpnpDevice getRenderer() {
        return renderer;
    }

    /**
     * Returns the index of the first playlist entry whose DIDL object is a UriDidlItem equal to
     * the argument, or -1.
     */
    public int indexOfUri(UriDidlItem u) {
        if (u == null)
            return -1;

        for (int i=0;i<playlist.size();i++) {
            DidlObject o = playlist.get(i).getDidlObject();
            if (o instanceof UriDidlItem) {
                if (u.equals((UriDidlItem) o))
                    return i;
            }
        }

        return -1;

    }

    public boolean isCurrentUri(UriDidlItem u) {
        if (u == null)
            return false;

        // An index outside the playlist, a null entry or a non-URI DIDL object all give false.
        if (currentIndex>= playlist.size() || currentIndex<0)
            return false;

        MediaItem i = playlist.get(currentIndex);
        if (i == null)
            return false;

        DidlObject o = i.getDidlObject();
        if (!(o instanceof UriDidlItem))
            return false;

        UriDidlItem curUri = (UriDidlItem) o;
        return u.equals(curUri);
    }
}
