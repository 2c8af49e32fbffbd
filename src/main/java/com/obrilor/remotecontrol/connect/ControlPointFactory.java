/*
 * Builds a DLNA ControlConnection from the control point of DlnaManager's UPnP service and the
 * device of its media server; null is returned when the service, the control point or the media
 * server is missing.
 */
package com.obrilor.remotecontrol.connect;

import android.content.Context;

import dlna.core.lib.upnp.control.ControlConnection;
import app.dlna.core.common.upnp.server.MediaServer;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;

public class ControlPointFactory {
    public static ControlConnection createControlConnection(Context context) {
        // The service field is read on each call, so a connection can only be built once
        // DlnaManager's upnpService has been set.
        AndroidUpnpService upnpService = DlnaManager.getInstance().upnpService;
        ControlConnection connection = null;
        ControlPoint controlPoint = null;
        if (upnpService != null) {
            controlPoint = upnpService.getControlPoint();
        }
        if (controlPoint != null) {
            MediaServer mediaServer = DlnaManager.getInstance().getMediaServer();
            if (mediaServer != null){
                connection = new ControlConnection(context, controlPoint, mediaServer.getDevice());
            }
        }
        return connection;
    }
}
