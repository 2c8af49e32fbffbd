/*
 * Wraps a message for transport as eight JCE fields tagged 0 through 7: version, session,
 * sequence, flag, uin and type, then an FMsgHead and an opaque msgData byte array. writeTo encodes
 * the fields in tag order, and readFrom decodes them in the same order, each marked required. To
 * decode the nested header and the byte array, readFrom uses two static template objects. It
 * creates them on first use, and every FPackage instance shares them.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class FPackage extends JceStruct implements java.lang.Cloneable
{

    public FPackage()
    {
        // Field initializers have already run, so these calls keep the defaults: empty strings for
        // the three String fields, zero for the ints, and null for msgHead and msgData.
        setIVersion(iVersion);
        setISession(iSession);
        setISequence(iSequence);
        setIFlag(iFlag);
        setIUin(iUin);
        setIType(iType);
        setMsgHead(msgHead);
        setMsgData(msgData);
    }

    /**
     * The header and byte array are stored by reference, not copied, so later changes to the
     * caller's array show up in this package.
     */
    public FPackage(java.lang.String iVersion, java.lang.String iSession, int iSequence, int iFlag, java.lang.String iUin, int iType, FMsgHead msgHead, byte msgData[])
    {
        setIVersion(iVersion);
        setISession(iSession);
        setISequence(iSequence);
        setIFlag(iFlag);
        setIUin(iUin);
        setIType(iType);
        setMsgHead(msgHead);
        setMsgData(msgData);
    }

    public java.lang.String className()
    {
        return "Fms.FPackage";
    }

    public java.lang.Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(iVersion, "iVersion");
        _ds.display(iSession, "iSession");
        _ds.display(iSequence, "iSequence");
        _ds.display(iFlag, "iFlag");
        _ds.display(iUin, "iUin");
        _ds.display(iType, "iType");
        _ds.display(msgHead, "msgHead");
        _ds.display(msgData, "msgData");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        FPackage t = (FPackage)o;
        // Equality needs all eight fields to match under JceUtil.equals; the && chain stops at the
        // first mismatch, with iVersion checked first.
        return (JceUtil.equals(iVersion, t.iVersion) && JceUtil.equals(iSession, t.iSession) && JceUtil.equals(iSequence, t.iSequence) && JceUtil.equals(iFlag, t.iFlag) && JceUtil.equals(iUin, t.iUin) && JceUtil.equals(iType, t.iType) && JceUtil.equals(msgHead, t.msgHead) && JceUtil.equals(msgData, t.msgData));
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.FPackage";
    }

    public int getIFlag()
    {
        return iFlag;
    }

    public int getISequence()
    {
        return iSequence;
    }

    public java.lang.String getISession()
    {
        return iSession;
    }

    public int getIType()
    {
        return iType;
    }

    public java.lang.String getIUin()
    {
        return iUin;
    }

    public java.lang.String getIVersion()
    {
        return iVersion;
    }

    public byte[] getMsgData()
    {
        return msgData;
    }

    public FMsgHead getMsgHead()
    {
        return msgHead;
    }

    // No key fields are defined, so hashing is not supported.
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

    public void readFrom(JceInputStream inStream)
    {
        // The three String fields are read through readString, while the int fields pass their
        // current value as the type template.
        setIVersion(inStream.readString(0, true));
        setISession(inStream.readString(1, true));
        setISequence(inStream.read(iSequence, 2, true));
        setIFlag(inStream.read(iFlag, 3, true));
        setIUin(inStream.readString(4, true));
        setIType(inStream.read(iType, 5, true));
        // Template instances tell the decoder which type to read.
        if(__cache_msgHead == null)
        {
            // Created on the first decode and then reused by every later readFrom call on any
            // FPackage.
            __cache_msgHead = new FMsgHead();
        }
        setMsgHead((FMsgHead)inStream.read(__cache_msgHead, 6, true));
        if(__cache_msgData == null)
        {
            // A one-element array is enough here, because the decoder only needs it to know that a
            // byte array is expected.
            __cache_msgData = new byte[1];
            __cache_msgData[0] = 0;
        }
        setMsgData(inStream.read(__cache_msgData, 7, true));
    }

    public void setIFlag(int x)
    {
        iFlag = x;
    }

    public void setISequence(int x)
    {
        iSequence = x;
    }

    public void setISession(java.lang.String x)
    {
        iSession = x;
    }

    public void setIType(int x)
    {
        iType = x;
    }

    public void setIUin(java.lang.String x)
    {
        iUin = x;
    }

    public void setIVersion(java.lang.String x)
    {
        iVersion = x;
    }

    public void setMsgData(byte x[])
    {
        msgData = x;
    }

    public void setMsgHead(FMsgHead x)
    {
        msgHead = x;
    }

    public void writeTo(JceOutputStream outStream)
    {
        outStream.write(iVersion, 0);
        outStream.write(iSession, 1);
        outStream.write(iSequence, 2);
        outStream.write(iFlag, 3);
        outStream.write(iUin, 4);
        outStream.write(iType, 5);
        // msgHead and msgData are passed as they are, so after the default constructor both are
        // null until set.
        outStream.write(msgHead, 6);
        outStream.write(msgData, 7);
    }

    public java.lang.String iVersion = "";
    public java.lang.String iSession = "";
    public int iSequence;
    public int iFlag;
    public java.lang.String iUin = "";
    public int iType;
    public FMsgHead msgHead;
    public byte msgData[];
    /**
     * These are shared across all instances and set lazily in readFrom; writeTo never touches
     * them.
     */
    static FMsgHead __cache_msgHead;
    static byte __cache_msgData[];

}
