/*
 * Holds a two-field message header, nMsgID and nMsgType, both shorts, and moves it to and from the
 * JCE tagged format. writeTo emits tag 0 then tag 1, and readFrom reads the same tags back as
 * required fields. FPackage carries one as its tag 6 field.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class FMsgHead extends JceStruct implements java.lang.Cloneable
{

    public FMsgHead()
    {
        // Field initializers have already run, so these calls store the existing zero values back
        // and leave the defaults unchanged.
        setNMsgID(nMsgID);
        setNMsgType(nMsgType);
    }

    public FMsgHead(short nMsgID, short nMsgType)
    {
        setNMsgID(nMsgID);
        setNMsgType(nMsgType);
    }

    public java.lang.String className()
    {
        return "Fms.FMsgHead";
    }

    public java.lang.Object clone()
    {
        Object o = null;
        try
        {
            // The copy comes from super.clone(). If that throws, the assertion fires only when
            // assertions are enabled, and null is returned.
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
        _ds.display(nMsgID, "nMsgID");
        _ds.display(nMsgType, "nMsgType");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        FMsgHead t = (FMsgHead)o;
        return (JceUtil.equals(nMsgID, t.nMsgID) && JceUtil.equals(nMsgType, t.nMsgType));
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.FMsgHead";
    }

    public short getNMsgID()
    {
        return nMsgID;
    }

    public short getNMsgType()
    {
        return nMsgType;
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
        // The current field value is passed as the type template for the decoder. The tag numbers
        // here must match writeTo, or values end up in the wrong field.
        setNMsgID(inStream.read(nMsgID, 0, true));
        setNMsgType(inStream.read(nMsgType, 1, true));
    }

    public void setNMsgID(short x)
    {
        nMsgID = x;
    }

    public void setNMsgType(short x)
    {
        nMsgType = x;
    }

    public void writeTo(JceOutputStream outStream)
    {
        outStream.write(nMsgID, 0);
        outStream.write(nMsgType, 1);
    }

    public short nMsgID;
    public short nMsgType;
}
