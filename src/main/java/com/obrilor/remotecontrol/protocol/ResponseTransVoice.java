/*
 * Replies to a voice transfer with the voice file name and an error code, encoded as required JCE
 * tags 0 and 1. The layout matches the transfer-finish reply field for field. Unlike the voice
 * request, it carries no audio bytes or semantic text. The constructors and readFrom fill the
 * fields through the setters.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * 回应传输语音消息
 */
public final class ResponseTransVoice extends JceStruct implements Cloneable{

	/**
     * 语音文件名称
     */
    public String fileName = "";
    /**
     * 错误码
     */
    public int errorCode = 0;
    
    /**
     * Starts with an empty file name and error code 0.
     */
    public ResponseTransVoice() {
		super();
		setFileName(fileName);
		setErrorCode(errorCode);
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
	 * Prints file name and error code with their field names as labels.
	 */
	public void display(StringBuilder sb, int level){
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(fileName, "fileName");
       _jd.display(errorCode, "errorCode");
    }

	public String getFileName() {
		return fileName;
	}

	/**
	 * Compares file name and error code pairwise through JceUtil.equals.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if( fileName == null )
        	return false;
        ResponseTransVoice t = (ResponseTransVoice) o;
        return (JceUtil.equals(fileName, t.fileName)
                && JceUtil.equals(errorCode, t.errorCode));
    }

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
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

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	/**
	 * Both tags are required. The error code read takes the current value as type hint and
	 * default.
	 */
	public void readFrom(JceInputStream _is) {
       setFileName(_is.readString(0, true));
       setErrorCode(_is.read(errorCode, 1, true));
	}

	/**
	 * Writes both fields unconditionally, in the tag order readFrom expects.
	 */
	public void writeTo(JceOutputStream _os) {
      _os.write(fileName, 0);
      _os.write(errorCode, 1);
	}

	/**
     * 回应传输语音文件的消息
     * 
     * @param fileName
     *            语音文件名称
     * @param errorCode
     *            错误码
     */
	public ResponseTransVoice(String fileName, int errorCode) {
		// Sets both fields through the setters, so the reply names the same file the voice request
		// carried only if the caller passes that name.
		super();
		setFileName(fileName);
		setErrorCode(errorCode);
	}
	
	/**
	 * Fixed JCE struct names that keep their own package path, separate from this Java package.
	 */
	public String className() {
		return "remotecontrollerprotocol.ResponseTransVoice";
	}

	public String fullClassName() {
		return "com.obrilor.remotecontrollerprotocol.ResponseTransVoice";
	}
}
