/*
 * Answers a file-transfer header request with the file type, file name, start position, error code
 * and transfer port. The fields are encoded as JCE tags 0 to 4, mirroring the request header's tag
 * layout with startPos at tag 2 and errorCode at tag 3. Tags 0 to 3 are required when reading, and
 * port at tag 4 is optional. writeTo writes all five tags. The constructors and readFrom fill the
 * public fields through the setters.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * 回应请求传输文件的消息
 */
public final class ResponseTransFileHead extends JceStruct implements Cloneable{
	/**
     * 文件类型
     */
    public int fileType = 0;
    /**
     * 文件名称
     */
    public String fileName = "";
    /**
     * 开始传输文件的位置
     */
    public long startPos = 0;
    /**
     * 错误码
     */
    public int errorCode = 0;
    /**
     * 建立文件传输链路的端口号
     */
    public int port = 0;
    
    /**
     * Starts with 0 for every number and an empty file name.
     */
    public ResponseTransFileHead() {
		super();
		setFileType(fileType);
		setFileName(fileName);
		setStartPos(startPos);
		setErrorCode(errorCode);
		setPort(port);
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
	 * Prints the five fields in tag order with their field names as labels.
	 */
	public void display(StringBuilder sb, int level){
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(fileType, "fileType");
       _jd.display(fileName, "fileName");
       _jd.display(startPos, "startPos");
       _jd.display(errorCode, "errorCode");
       _jd.display(port, "port");
    }

	public String getFileName() {
		return fileName;
	}

	/**
	 * Compares all five fields pairwise through JceUtil.equals, startPos and port included.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if( fileName == null )
        	return false;
        ResponseTransFileHead t = (ResponseTransFileHead) o;
        return (JceUtil.equals(fileType, t.fileType)
                && JceUtil.equals(fileName, t.fileName)
                && JceUtil.equals(startPos, t.startPos)
                && JceUtil.equals(errorCode, t.errorCode)
                && JceUtil.equals(port, t.port));
    }

	public int getFileType() {
		return fileType;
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

	public int getPort() {
		return port;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	/**
	 * Numeric reads pass the current value as type hint and default. For example, data without tag
	 * 4, decoded into a default-constructed object, leaves port at 0. A missing tag among 0 to 3
	 * fails the decode, because those tags are required.
	 */
	public void readFrom(JceInputStream _is) {
       setFileType(_is.read(fileType, 0, true));
       setFileName(_is.readString(1, true));
       setStartPos(_is.read(startPos, 2, true));
       setErrorCode(_is.read(errorCode, 3, true));
       setPort(_is.read(port, 4, false));
	}

	/**
	 * Writes every field unconditionally, port included, in the tag order readFrom expects.
	 */
	public void writeTo(JceOutputStream _os) {
      _os.write(fileType, 0);
      _os.write(fileName, 1);
      _os.write(startPos, 2);
      _os.write(errorCode, 3);
      _os.write(port, 4);
	}

	/**
     * 回应请求传输文件的消息
     * 
     * @param fileType
     *            文件类型
     * @param fileName
     *            文件名称
     * @param startPos
     *            开始传输文件的位置
     * @param errorCode
     *            错误码
     * @param port
     *            建立文件传输链路的端口号
     */
	public ResponseTransFileHead(int fileType, String fileName, long startPos,
			int errorCode, int port) {
		// Sets all five fields, so, unlike the four-argument request header constructor, port
		// takes a caller-chosen value.
		super();
		setFileType(fileType);
		setFileName(fileName);
		setStartPos(startPos);
		setErrorCode(errorCode);
		setPort(port);
	}
	

	/**
	 * Fixed JCE struct names that keep their own package path, separate from this Java package.
	 */
	public String className() {
		return "remotecontrollerprotocol.ResponseTransFileHead";
	}

	public String fullClassName() {
		return "com.obrilor.remotecontrollerprotocol.ResponseTransFileHead";
	}
}
