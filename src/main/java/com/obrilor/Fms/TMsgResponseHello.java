/*
 * Carries a short nResultID and an int iTime as a JCE struct. writeTo writes them under tags 0 and
 * 1, and readFrom reads them back as required fields in the same order.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class TMsgResponseHello extends JceStruct implements java.lang.Cloneable
{

    public TMsgResponseHello()
    {
        // Reassigns the zero defaults already set by field initialization.
        setNResultID(nResultID);
        setITime(iTime);
    }

    public TMsgResponseHello(short nResultID, int iTime)
    {
        setNResultID(nResultID);
        setITime(iTime);
    }

    public java.lang.String className()
    {
        return "Fms.TMsgResponseHello";
    }

    public java.lang.Object clone()
    {
        Object o = null;
        try
        {
            // The copy is produced by super.clone(). If that fails, the assertion fires only when
            // assertions are enabled, and the method returns null.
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
        _ds.display(nResultID, "nResultID");
        _ds.display(iTime, "iTime");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        TMsgResponseHello t = (TMsgResponseHello)o;
        // Equal only when both nResultID and iTime match; for example, (0, 50) and (0, 50) are
        // equal, but (1, 50) is not.
        return JceUtil.equals(nResultID, t.nResultID) && JceUtil.equals(iTime, t.iTime);
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.TMsgResponseHello";
    }

    public int getITime()
    {
        return iTime;
    }

    public short getNResultID()
    {
        return nResultID;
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
        // nResultID is decoded with a short template and iTime with an int template. Both tag
        // numbers must match writeTo.
        setNResultID(inStream.read(nResultID, 0, true));
        setITime(inStream.read(iTime, 1, true));
    }

    public void setITime(int x)
    {
        iTime = x;
    }

    public void setNResultID(short x)
    {
        nResultID = x;
    }

    public void writeTo(JceOutputStream outStream)
    {
        outStream.write(nResultID, 0);
        outStream.write(iTime, 1);
    }

    public short nResultID;
    public int iTime;
}
