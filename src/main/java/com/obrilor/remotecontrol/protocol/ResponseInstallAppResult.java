/*
 * Reports the result of installing an app from a transferred file: file name, file type and error
 * code, encoded as required JCE tags 0, 1 and 2. readFrom and writeTo follow the same tag order.
 * display prints the same three fields and equals compares them.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * 安装应用返回的错误码等信息
 */
public final class ResponseInstallAppResult extends JceStruct implements Cloneable{

	/**
     * 文件名称
     */
    public String fileName = "";
    /**
     * 文件类型
     */
    public int type = 0;
    /**
     * 错误码
     */
    public int errorCode = 0;
    
    /**
     * Starts with an empty file name and 0 for type and error code.
     */
    public ResponseInstallAppResult() {
		super();
		setFileName(fileName);
		setType(type);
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

	public void display(StringBuilder sb, int level){
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(fileName, "fileName");
       _jd.display(type, "type");
       _jd.display(errorCode, "errorCode");
    }

	public String getFileName() {
		return fileName;
	}

	/**
	 * Compares file name, type and error code pairwise through JceUtil.equals.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if( fileName == null )
        	return false;
        ResponseInstallAppResult t = (ResponseInstallAppResult) o;
        return (JceUtil.equals(fileName, t.fileName)
                && JceUtil.equals(type, t.type)
                && JceUtil.equals(errorCode, t.errorCode));
    }

	public int getType() {
		return type;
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

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * All three tags are required, and each numeric read passes the current value as type hint and
	 * default. The order and tag numbers mirror writeTo.
	 */
	public void readFrom(JceInputStream _is) {
       setFileName(_is.readString(0, true));
       setType(_is.read(type, 1, true));
       setErrorCode(_is.read(errorCode, 2, true));
	}

	/**
	 * Writes all three fields unconditionally, in the tag order readFrom expects.
	 */
	public void writeTo(JceOutputStream _os) {
      _os.write(fileName, 0);
      _os.write(type, 1);
      _os.write(errorCode, 2);
	}

	/**
     * 构建安装应用结果返回消息
     * 
     * @param fileName
     *            文件名称
     * @param type
     *            文件类型
     * @param errorCode
     *            错误码
     */
	public ResponseInstallAppResult(String fileName, int type, int errorCode) {
		// Sets all three fields, so every tag has a caller-chosen value when written.
		super();
		setFileName(fileName);
		setType(type);
		setErrorCode(errorCode);
	}
	
	/**
	 * Fixed JCE struct names that keep their own package path, separate from this Java package.
	 */
	public String className() {
		return "remotecontrollerprotocol.ResponseInstallAppResult";
	}

	public String fullClassName() {
		return "com.obrilor.remotecontrollerprotocol.ResponseInstallAppResult";
	}
}
