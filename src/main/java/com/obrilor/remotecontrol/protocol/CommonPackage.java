/*
 * Carries a message id and a JSON payload as raw bytes, serialised with the JCE struct streams.
 * writeTo puts msgId at tag 0 and jsonBytes at tag 1, and readFrom reads both tags back with the
 * required flag set. equals compares the ids and the byte contents, while hashCode returns 0 for
 * every instance.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 *
 * CommonPackage
 *
 */
public final class CommonPackage extends JceStruct implements Cloneable
{

    public int msgId = 0;
    public byte[] jsonBytes = null;

    /**
     * Starts with id 0 and a null payload; the setter calls keep those values.
     */
    public CommonPackage()
    {
        setMsgId(msgId);
        setJson(jsonBytes);
    }

    public CommonPackage(int msgId, byte[] vJSON)
    {
        setMsgId(msgId);
        setJson(vJSON);
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(msgId, 0);
        _os.write(jsonBytes, 1);
    }

    /**
     * Shallow copy, so the clone shares the same jsonBytes array and a change to its bytes shows
     * in both.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        }
        return o;
    }

    public void setMsgId(int iMsgId)
    {
        this.msgId = iMsgId;
    }

    public int getMsgId()
    {
        return this.msgId;
    }

    public void setJson(byte[] vJSON)
    {
        this.jsonBytes = vJSON;
    }

    public byte[] getJson()
    {
        return this.jsonBytes;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(msgId, "iMsgId");
        _ds.display(jsonBytes, "vJSON");
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        if (!(o instanceof CommonPackage))
        {
            return false;
        }

        CommonPackage other = (CommonPackage)o;

        // With a null payload on this side, equality needs a null payload on the other side and
        // the same id; otherwise ids and byte contents are compared through JceUtil.
        if (jsonBytes == null)
        {
            return other.jsonBytes == null && this.msgId == other.msgId;
        }

        return JceUtil.equals(this.msgId, other.msgId) && JceUtil.equals(this.jsonBytes, other.jsonBytes);
    }

    @Override
    public int hashCode()
    {
        // Every instance hashes to 0; the exception exists only to print a stack trace on each
        // call.
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.setMsgId(_is.read(msgId, 0, true));

        // A one-byte array is created on the first read and then shared by every instance as the
        // argument for reading tag 1.
        if (null == DEFAULT_JSON)
        {
            DEFAULT_JSON = new byte[1];
            DEFAULT_JSON[0] = 0;
        }
        this.setJson(_is.read(DEFAULT_JSON, 1, true));
    }

    static byte[] DEFAULT_JSON;

    /**
     * The two names differ only in the leading "com.obrilor." prefix.
     */
    public String getStructName()
    {
        return "remotecontrollerprotocol.CommonPackage";
    }

    public String getFullName()
    {
        return "com.obrilor.remotecontrollerprotocol.CommonPackage";
    }
}
