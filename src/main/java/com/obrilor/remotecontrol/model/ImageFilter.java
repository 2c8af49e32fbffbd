/*
 * Maximum width and height limits, both 0 unless a caller sets them.
 */
package com.obrilor.remotecontrol.model;

public class ImageFilter {
	public int maxWidth = 0;
	public int maxHeight = 0;
}
