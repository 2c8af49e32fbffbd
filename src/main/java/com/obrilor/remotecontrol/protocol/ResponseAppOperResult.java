/*
 * Reports the outcome of an operation on an app: package name, return code, return message,
 * operation type and, optionally, the name of the activity that was started. The fields are
 * encoded as JCE tags 0 to 4. Tags 0 to 3 are required when reading and tag 4 is optional. writeTo
 * writes all five tags unconditionally. The four-argument constructor leaves activityName empty,
 * so a caller that reports an activity sets it afterwards through setActivityName.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * 应用执行返回的错误码等信息
 */
public final class ResponseAppOperResult extends JceStruct implements Cloneable{
	/**
     * 用户请求应用的包名
     */
    public String packageName = "";
    /**
     * 错误码
     */
    public int retCode = 0;
    /**
     * 错误信息
     */
    public String retMsg = "";
    /**
     * 操作类型
     */
    public int operation = 0;
    /**
     * 启动的activity名称
     */
    public String activityName = "";
    
    /**
     * Starts with empty strings for the names and message and 0 for the code and operation.
     */
    public ResponseAppOperResult() {
		super();
		setPackageName(packageName);
		setRetCode(retCode);
		setRetMsg(retMsg);
		setOperation(operation);
		setActivityName(activityName);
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

	public String getActivityName() {
		return activityName;
	}

	/**
	 * Prints the five fields in tag order with their field names as labels.
	 */
	public void display(StringBuilder sb, int level){
       JceDisplayer _jd = new JceDisplayer(sb, level);
       _jd.display(packageName, "packageName");
       _jd.display(retCode, "retCode");
       _jd.display(retMsg, "retMsg");
       _jd.display(operation, "operation");
       _jd.display(activityName, "activityName");
    }

	public int getOperation() {
		return operation;
	}

	/**
	 * Compares all five fields pairwise through JceUtil.equals. Two results that differ only in
	 * activityName are not equal.
	 */
	public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if( packageName == null )
        	return false;
        ResponseAppOperResult t = (ResponseAppOperResult) o;
        return (JceUtil.equals(packageName, t.packageName)
                && JceUtil.equals(retCode, t.retCode)
                && JceUtil.equals(retMsg, t.retMsg)
                && JceUtil.equals(operation, t.operation)
                && JceUtil.equals(activityName, t.activityName));
    }

	public String getPackageName() {
		return packageName;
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

	public int getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	/**
	 * Reads the fields in tag order. retMsg at tag 2 goes through the generic read with the
	 * current message as default, while the two names use readString. Because tags 0 to 3 are
	 * required, all four must be present in the data. Only activityName at tag 4 may be absent.
	 */
	public void readFrom(JceInputStream _is) {
       setPackageName(_is.readString(0, true));
       setRetCode(_is.read(retCode, 1, true));
       setRetMsg(_is.read(retMsg, 2, true));
       setOperation(_is.read(operation, 3, true));
       setActivityName(_is.readString(4, false));
	}

	/**
	 * Tag numbers must match readFrom. activityName is written at tag 4 even when it is the empty
	 * string.
	 */
	public void writeTo(JceOutputStream _os) {
      _os.write(packageName, 0);
      _os.write(retCode, 1);
      _os.write(retMsg, 2);
      _os.write(operation, 3);
      _os.write(activityName, 4);
	}

	/**
     * 构建应用操作返回消息
     * 
     * @param packageName
     *            用户请求应用的包名
     * @param retCode
     *            错误码
     * @param retMsg
     *            错误信息
     * @param operation
     *            操作类型
     */
	public ResponseAppOperResult(String packageName, int retCode,
			String retMsg, int operation) {
		// Fills the first four tags. activityName keeps its initializer value, the empty string.
		super();
		setPackageName(packageName);
		setRetCode(retCode);
		setRetMsg(retMsg);
		setOperation(operation);
	}
	
	/**
	 * Fixed JCE struct names that keep their own package path, separate from this Java package.
	 */
	public String className() {
		return "remotecontrollerprotocol.ResponseAppOperResult";
	}

	public String fullClassName() {
		return "com.obrilor.remotecontrollerprotocol.ResponseAppOperResult";
	}
}
