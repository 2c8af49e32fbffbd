package com.obrilor.remotecontrol.model;

import java.io.Serializable;

/**
 * One local image as read from the media store. Plain holder with public fields.
 */
public class CustomGallery implements Serializable {
	public int imageId;
	public String imagePath;
	public String thumbnailPath;
	public String title;
	public String displayName;
	public String mimeType;
	public long size;
}
