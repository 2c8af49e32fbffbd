/*
 * Asks for a screenshot with an image type (JPG or PNG) and a compress value; Gson uses the
 * constructor, so absent keys keep the defaults of JPG and 80.
 */
package com.obrilor.remotecontrol.newprotocol;

public class RequestScreenShot extends BaseProtocol {
	public final static int JPG = 1;
	public final static int PNG = 2;
	
	private int compress;
	private int imageType;
	
	public RequestScreenShot() {
		imageType = JPG; //默认jpg
		compress = 80;
	}

	public int getCompress() {
		return compress;
	}

	public int getImageType() {
		return imageType;
	}

	public void setCompress(int compress) {
		this.compress = compress;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
	
	
}
