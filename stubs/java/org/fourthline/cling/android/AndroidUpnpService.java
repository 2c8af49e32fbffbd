/*
 * Stand-in for cling's org.fourthline.cling.android.AndroidUpnpService (cling is not served; its
 * successor jupnp is, without the Android part). It hands on to the jupnp UpnpService: the binder
 * of the app's DLNA service implements it.
 */
package org.fourthline.cling.android;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {

    UpnpService get();

    UpnpServiceConfiguration getConfiguration();

    Registry getRegistry();

    ControlPoint getControlPoint();
}
