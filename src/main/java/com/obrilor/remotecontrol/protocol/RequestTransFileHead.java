/*
 * Holds the header sent ahead of a file transfer (file type, name, total length, app package name
 * and port) and converts it to and from the JCE tagged binary format. readFrom and writeTo use the
 * same tag numbers, 0 to 4, in the same order, so an object written by one side decodes to equal
 * field values on the other. Tags 0 to 3 are required when reading. Port at tag 4 is optional. The
 * constructors and readFrom all fill the public fields through the setters, and display prints the
 * same fields as indented text.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * 请求传输文件的消息头
 */
public final class RequestTransFileHead extends JceStruct implements Cloneable{
	/**
     * 文件类型
     */
    public int fileType = 0;
    /**
     * 文件名称
     */
    public String fileName = "";
    /**
     * 文件总长度
     */
    public long fileLength = 0;
    /**
     * 用户应用的包名
     */
    public String packageName = "";
    /**
     * 建立文件传输链路的端口号
     */
    public int port = 0;
    
    /**
     * Builds an instance with every field at its initializer default: 0 for the numbers and the
     * empty string for the names.
     */
    public RequestTransFileHead() {
		super();
		setFileType(fileType);
		setFileName(fileName);
		setFileLength(fileLength);
		setPackageName(packageName);
		setPort(port);
	}

	/**
	 * Shallow copy through the superclass clone. The String fields are immutable, so the copy and
	 * the original can share them without affecting each other.
	 */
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

    public long getFileLength() {
		return fileLength;
	}

	/**
	 * Prints each field under its own name at the given indentation level, in tag order, so the
	 * text lines up with the wire layout.
	 */
	public void display(StringBuilder sb, int level){
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(fileType, "fileType");
       _jd.display(fileName, "fileName");
       _jd.display(fileLength, "fileLength");
       _jd.display(packageName, "packageName");
       _jd.display(port, "port");
    }

	public String getFileName() {
		return fileName;
	}

	/**
	 * Compares all five fields pairwise with JceUtil.equals, port included. Two headers for the
	 * same file that differ only in port are therefore not equal.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if( fileName == null || packageName == null )
        	return false;
        RequestTransFileHead t = (RequestTransFileHead) o;
        return (JceUtil.equals(fileType, t.fileType)
                && JceUtil.equals(fileName, t.fileName)
                && JceUtil.equals(fileLength, t.fileLength)
                && JceUtil.equals(packageName, t.packageName)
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

	public String getPackageName() {
		return packageName;
	}

	public int getPort() {
		return port;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPort(int port) {
		this.port = port;
	}


	/**
	 * Decodes by tag number. For the numeric reads, the current field value is passed as the type
	 * hint and default. Tags 0 to 3 are marked required. Port at tag 4 is optional and keeps its
	 * current value when absent. For example, data carrying only tags 0 to 3, decoded into a
	 * default-constructed object, leaves port at 0.
	 */
	public void readFrom(JceInputStream _is) {
       setFileType(_is.read(fileType, 0, true));
       setFileName(_is.readString(1, true));
       setFileLength(_is.read(fileLength, 2, true));
       setPackageName(_is.readString(3, true));
       setPort(_is.read(port, 4, false));
	}

	/**
	 * Tag numbers must stay in step with readFrom, because peers decode by tag and not by
	 * position. Port is written unconditionally, even when it is 0.
	 */
	public void writeTo(JceOutputStream _os) {
      _os.write(fileType, 0);
      _os.write(fileName, 1);
      _os.write(fileLength, 2);
      _os.write(packageName, 3);
      _os.write(port, 4);
	}

	/**
     * 构建请求传输文件的消息头
     * 
     * @param fileType
     *            文件类型
     * @param fileName
     *            文件名称
     * @param fileLength
     *            文件总长度
     * @param packageName
     *            用户请求应用的包名
     */
	public RequestTransFileHead(int fileType, String fileName, long fileLength,
			String packageName) {
		// This four-argument form never calls setPort, so port stays 0 and writeTo sends 0 at tag
		// 4.
		super();
		setFileType(fileType);
		setFileName(fileName);
		setFileLength(fileLength);
		setPackageName(packageName);
	}
	
	public RequestTransFileHead(int fileType, String fileName, long fileLength,
			String packageName, int port) {
		super();
		setFileType(fileType);
		setFileName(fileName);
		setFileLength(fileLength);
		setPackageName(packageName);
		setPort(port);
	}

	/**
	 * Both name strings are fixed literals whose package path differs from this class's Java
	 * package. They are returned as is.
	 */
	public String className() {
		return "remotecontrollerprotocol.RequestTransFileHead";
	}

	public String fullClassName() {
		return "com.obrilor.remotecontrollerprotocol.RequestTransFileHead";
	}
}
