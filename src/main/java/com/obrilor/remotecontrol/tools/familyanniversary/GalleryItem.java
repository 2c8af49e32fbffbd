package com.obrilor.remotecontrol.tools.familyanniversary;

import com.obrilor.remotecontrol.model.CustomGallery;

/**
 * Pairs a gallery with a type. Neither the constructor nor setType limits type to TYPE_IMAGE
 * through TYPE_FILLER.
 */
public class GalleryItem {
    public final static int TYPE_IMAGE = 1;
    public final static int TYPE_ADD = 2;
    public final static int TYPE_FILLER = 3;

    private int type;
    private CustomGallery gallery;

    public GalleryItem(int type, CustomGallery gallery) {
        this.type = type;
        this.gallery = gallery;
    }

    public CustomGallery getGallery() {
        return gallery;
    }

    public int getType() {
        return type;
    }

    public void setGallery(CustomGallery gallery) {
        this.gallery = gallery;
    }

    public void setType(int type) {
        this.type = type;
    }
}
