/*
 * Carries a voice clip to the receiver: file name, total length, raw bytes and an optional
 * semantic string, encoded as JCE tags 0 to 3. Tags 0 to 2 are required when reading, and semantic
 * is optional. A static one-byte array, created on the first decode and shared by every instance,
 * acts as the type hint for reading the byte field. display and equals cover the same four fields
 * as the codec.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * 请求传输语音信息
 */
public final class RequestTransVoice extends JceStruct implements Cloneable{

	/**
     * 语音文件名称
     */
    public String fileName = "";
    /**
     * 语音文件总长度
     */
    public long fileLength = 0;
    /**
     * 文件数据
     */
    public byte[] buffer = null;
    /**
	 * 语义信息
	 */
    public String semantic = "";
    
    /**
     * Leaves buffer null and both strings empty until a setter or readFrom fills them.
     */
    public RequestTransVoice() {
		super();
		setFileName(fileName);
		setFileLength(fileLength);
		setBuffer(buffer);
		setSemantic(semantic);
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

	/**
	 * Returns the stored array itself, so changes made by the caller are seen by this object and
	 * by any clone sharing it.
	 */
	public byte[] getBuffer() {
		return buffer;
	}

	public void display(StringBuilder sb, int level){
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(fileName, "fileName");
       _jd.display(fileLength, "fileLength");
       _jd.display(buffer, "buffer");
       _jd.display(semantic, "semantic");
    }

	public long getFileLength() {
		return fileLength;
	}

	/**
	 * Compares fileName, fileLength, buffer and semantic pairwise through JceUtil.equals.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if( fileName == null || buffer == null )
        	return false;
        RequestTransVoice t = (RequestTransVoice) o;
        return (JceUtil.equals(fileName, t.fileName)
                && JceUtil.equals(fileLength, t.fileLength)
                && JceUtil.equals(buffer, t.buffer)
                && JceUtil.equals(semantic, t.semantic));
    }

	public String getFileName() {
		return fileName;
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

	public String getSemantic() {
		return semantic;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSemantic(String semantic) {
		this.semantic = semantic;
	}

	/**
	 * One-byte array holding 0, shared by all instances. The tag-2 read uses it as the
	 * element-type hint and default for the byte array.
	 */
	static byte[] defaultBuffer;
	public void readFrom(JceInputStream _is) {
       setFileName(_is.readString(0, true));
       setFileLength(_is.read(fileLength, 1, true));
       // Creates the array on the first readFrom call only; every later decode reuses the same
       // array.
       if (defaultBuffer == null) {
           defaultBuffer = new byte[1];
           defaultBuffer[0]=0;
       }
       setBuffer(_is.read(defaultBuffer, 2, true));
       // Semantic is optional on read, and writeTo writes it at tag 3 only when it is set.
       setSemantic(_is.readString(3, false));
	}

	public void writeTo(JceOutputStream _os) {
      _os.write(fileName, 0);
      _os.write(fileLength, 1);
      _os.write(buffer, 2);
      // Only null is skipped. An empty semantic string is still written at tag 3.
      if (null != semantic) {
          _os.write(semantic, 3);
      }
	}

	/**
     * 构建传输语音文件的消息
     * 
     * @param fileName
     *            语音文件名称
     * @param fileLength
     *            语音文件总长度
     * @param buffer
     *            语音二进制流
     */
	public RequestTransVoice(String fileName, long fileLength, byte[] buffer) {
		// Sets only the three given fields. Semantic stays the empty string, which is not null, so
		// writeTo still emits tag 3.
		super();
		setFileName(fileName);
		setFileLength(fileLength);
		setBuffer(buffer);
	}

	/**
	 * Fixed JCE struct names whose package path differs from the Java package of this class.
	 */
	public String className() {
		return "remotecontrollerprotocol.RequestTransVoice";
	}

	public String fullClassName() {
		return "com.obrilor.remotecontrollerprotocol.RequestTransVoice";
    }
}
