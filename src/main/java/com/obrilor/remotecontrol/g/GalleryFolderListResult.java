/*
 * ListResult specialised to CustomGalleryFolder; the constructor forwards both arguments unchanged
 * and adds no state.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.remotecontrol.model.CustomGalleryFolder;

import java.util.List;

public class GalleryFolderListResult extends ListResult<CustomGalleryFolder> {
    public GalleryFolderListResult(boolean success, List<CustomGalleryFolder> list) {
        super(success, list);
    }
}
