/*
 * Stand-in for the cling VideoItem of the product's DLNA library (cling is not served): jupnp's
 * VideoItem plus the local file path of the video (getFilePath), as the ImageItem stand-in has.
 */
package org.fourthline.cling.support.model.item;

import org.jupnp.support.model.Res;

public class VideoItem extends org.jupnp.support.model.item.VideoItem {

    private String filePath;

    public VideoItem(String id, String parentID, String title, String creator, String filePath, Res... resource) {
        super(id, parentID, title, creator, resource);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
