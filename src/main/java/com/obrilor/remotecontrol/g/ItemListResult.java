package com.obrilor.remotecontrol.g;

import app.dlna.core.common.upnp.MediaItem;

import java.util.List;

/**
 * Typed ListResult for MediaItem entries; adds no state of its own.
 */
public class ItemListResult extends ListResult<MediaItem> {

    public ItemListResult(boolean success, List<MediaItem> list) {
        super(success, list);
    }
}
