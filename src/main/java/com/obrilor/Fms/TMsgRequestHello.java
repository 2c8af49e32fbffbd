/*
 * Wraps one int, iTime, as a JCE struct that is written and read under tag 0 as a required field.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class TMsgRequestHello extends JceStruct implements java.lang.Cloneable
{

    public TMsgRequestHello()
    {
        // Stores the existing default of 0 back into iTime, so a default instance encodes iTime as
        // 0.
        setITime(iTime);
    }

    public TMsgRequestHello(int iTime)
    {
        setITime(iTime);
    }

    public java.lang.String className()
    {
        return "Fms.TMsgRequestHello";
    }

    public java.lang.Object clone()
    {
        Object o = null;
        try
        {
            // super.clone() makes the copy. On CloneNotSupportedException, the assert trips only
            // with assertions enabled, and null comes back.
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
        _ds.display(iTime, "iTime");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        TMsgRequestHello t = (TMsgRequestHello)o;
        // With one field, equality reduces to comparing iTime: instances with iTime 100 are equal,
        // while 100 and 101 are not.
        return JceUtil.equals(iTime, t.iTime);
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.TMsgRequestHello";
    }

    public int getITime()
    {
        return iTime;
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
        // The current iTime serves as the int type template, and tag 0 must match writeTo.
        setITime(inStream.read(iTime, 0, true));
    }

    public void setITime(int x)
    {
        iTime = x;
    }

    public void writeTo(JceOutputStream outStream)
    {
        outStream.write(iTime, 0);
    }

    public int iTime;
}
