/*
 * Stand-in for the cling ImageItem of the product's DLNA library (cling is not served): jupnp's
 * ImageItem plus the local file path of the picture (getFilePath), which that library added.
 */
package org.fourthline.cling.support.model.item;

import org.jupnp.support.model.Res;

public class ImageItem extends org.jupnp.support.model.item.ImageItem {

    private String filePath;

    public ImageItem(String id, String parentID, String title, String creator, String filePath, Res... resource) {
        super(id, parentID, title, creator, resource);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
