package com.obrilor.remotecontrol.api.response;

/**
 * The boot picture the TV shows now.
 */
public class PreviewPic {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
