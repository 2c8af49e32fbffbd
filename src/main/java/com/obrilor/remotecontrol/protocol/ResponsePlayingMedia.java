/*
 * Reply to a media playback request, carrying the media name and an error code as required JCE
 * tags 0 and 1. Unlike its siblings, the constructors and readFrom assign the fields directly
 * rather than through the setters. display labels the fields with names that differ from the Java
 * field names.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * 播放媒体返回的消息
 */
public final class ResponsePlayingMedia extends JceStruct implements Cloneable{
	/**
	 * 媒体名称
	 */
	public String mediaName = "";
	/**
	 * 错误码
	 */
	public int errorCode = 0;
	
	/**
	 * Relies only on the field initializers: an empty media name and error code 0.
	 */
	public ResponsePlayingMedia() {
		super();
	}

	public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException cnse)
        {
            // 已实现Cloneable，不会发生
        }
        return o;
    }
	
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The labels "media_name" and "errorcode" differ from the field names, so text output shows
	 * those spellings.
	 */
	public void display(StringBuilder sb, int level){
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(mediaName, "media_name");
       _jd.display(errorCode, "errorcode");
    }

	public String getMediaName() {
		return mediaName;
	}

	/**
	 * Compares media name and error code pairwise through JceUtil.equals.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        ResponsePlayingMedia t = (ResponsePlayingMedia) o;
        return (JceUtil.equals(mediaName, t.mediaName)
                && JceUtil.equals(errorCode, t.errorCode));
    }

	public void setErrorCode(int errorcode) {
		errorCode = errorcode;
	}

	public int hashCode() {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

	public void setMediaName(String media_name) {
		mediaName = media_name;
	}


	/**
	 * Both tags are required. The error code read takes the current value as type hint and
	 * default.
	 */
	public void readFrom(JceInputStream _is) {
	   mediaName = _is.readString(0, true);
       errorCode = _is.read(errorCode, 1, true);
	}

	/**
	 * Writes both fields unconditionally, in the tag order readFrom expects.
	 */
	public void writeTo(JceOutputStream _os) {
      _os.write(mediaName, 0);
      _os.write(errorCode, 1);
	}

	/**
	 * 构建播放媒体返回的消息
	 * 
	 * @param mediaName
	 *            媒体名称
	 * @param errorCode
	 *            返回码
	 */
	public ResponsePlayingMedia(String mediaName, int errorCode) {
		// Assigns both fields directly, with the same effect as the setters.
		super();
		this.mediaName = mediaName;
		this.errorCode = errorCode;
	}
	
	/**
	 * Fixed JCE struct names that keep their own package path, separate from this Java package.
	 */
	public String className() {
		return "remotecontrollerprotocol.ResponsePlayingMedia";
	}

	public String fullClassName() {
		return "com.obrilor.remotecontrollerprotocol.ResponsePlayingMedia";
	}
}
