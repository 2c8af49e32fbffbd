/*
 * Pairs a title with the media items listed under it.
 */
package com.obrilor.remotecontrol.tools.screencast.model;

import app.dlna.core.common.upnp.MediaItem;

import java.util.List;

public class CastGroup {
    public String title;
    public List<MediaItem> items;
}
