/*
 * Groups CustomGallery items under one folder path; both public fields stay null until a caller
 * assigns them.
 */
package com.obrilor.remotecontrol.model;

import java.util.List;

public class CustomGalleryFolder {
	public String path;
	public List<CustomGallery> datas;
}
