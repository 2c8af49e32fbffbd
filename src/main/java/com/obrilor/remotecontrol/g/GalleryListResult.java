/*
 * ListResult specialised to CustomGallery entries; it adds nothing beyond the forwarding
 * constructor.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.remotecontrol.model.CustomGallery;

import java.util.List;

public class GalleryListResult extends ListResult<CustomGallery> {

    public GalleryListResult(boolean success, List<CustomGallery> list) {
        super(success, list);
    }
}
