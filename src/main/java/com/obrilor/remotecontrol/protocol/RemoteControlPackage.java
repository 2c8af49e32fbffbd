/*
 * Frames one message as an integer id plus a byte array body, encoded as JCE tags 0 and 1.
 * setMsgBody and getMsgBody store and return the array reference itself, so callers share it
 * rather than get a copy. readFrom decodes the id first and then the body, using a static one-byte
 * array to tell the stream which type to build.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class RemoteControlPackage extends JceStruct implements Cloneable
{
	public String getShortClassName(){
		return "remotecontrollerprotocol.TRemoteControlPackage";
	}
	public String getFullClassName() { 
		return "com.obrilor.remotecontrollerprotocol.TRemoteControlPackage"; 
	}

    public int msgId = 0;

    /**
     * Null by default; writeTo hands it to the stream unchanged, and equals returns false while it
     * is null.
     */
    public byte msgBody[] = null;

    public RemoteControlPackage()
    {
        setMsgId(0);
        setMsgBody(msgBody);
    }

    public RemoteControlPackage(int iMsgId, byte vMsgBody[])
    {
        setMsgId(iMsgId);
        setMsgBody(vMsgBody);
    }

    /**
     * Delegates to super.clone(); null is returned only if that throws CloneNotSupportedException.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex) { }
        return o;
    }

    public int getMsgId()
    {
        return msgId;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(msgId, "iMsgId");
        _ds.display(msgBody, "vMsgBody");
    }

    public byte[] getMsgBody()
    {
        return msgBody;
    }

    /**
     * A null body makes the result false before o is examined; otherwise msgId and the body bytes
     * are compared through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        if(msgBody == null)
        {
            return false;
        } else
        {
            RemoteControlPackage t = (RemoteControlPackage)o;
            return JceUtil.equals(msgId, t.msgId) && JceUtil.equals(msgBody, t.msgBody);
        }
    }

    public void setMsgId(int iMsgId)
    {
        msgId = iMsgId;
    }

    /**
     * Prints a stack trace and returns 0 for every instance.
     */
    public int hashCode()
    {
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

    public void setMsgBody(byte vMsgBody[])
    {
        msgBody = vMsgBody;
    }

    /**
     * Static and created lazily on the first readFrom, then shared by all instances.
     */
    static byte defaultMsgBody[];

    public void readFrom(JceInputStream _is)
    {
        setMsgId(_is.read(msgId, 0, true));
        // Sample array that tells the stream to decode a byte array
        if(defaultMsgBody == null)
        {
            defaultMsgBody = new byte[1];
            defaultMsgBody[0] = 0;
        }
        setMsgBody(_is.read(defaultMsgBody, 1, true));
    }

    /**
     * Writes id then body under the tags readFrom expects; both are read back as required.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(msgId, 0);
        _os.write(msgBody, 1);
    }
}
