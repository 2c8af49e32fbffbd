/*
 * Carries a short nResultID and an optional bindDeviceName string as a JCE struct. writeTo always
 * emits nResultID under tag 0, and emits the name under tag 1 only when it is non-null. readFrom
 * reads tag 0 as required and tag 1 as optional, so tag 1 may be missing from the input.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class TMsgResponseLogin extends JceStruct implements java.lang.Cloneable
{

    public TMsgResponseLogin()
    {
        // Keeps the defaults: nResultID 0 and an empty, non-null bindDeviceName, so a default
        // instance writes both tags.
        setNResultID(nResultID);
        setBindDeviceName(bindDeviceName);
    }

    public TMsgResponseLogin(short nResultID, java.lang.String bindDeviceName)
    {
        setNResultID(nResultID);
        setBindDeviceName(bindDeviceName);
    }

    public java.lang.String className()
    {
        return "Fms.TMsgResponseLogin";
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
        _ds.display(nResultID, "nResultID");
        _ds.display(bindDeviceName, "bindDeviceName");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        TMsgResponseLogin t = (TMsgResponseLogin)o;
        // Both fields must match under JceUtil.equals, with nResultID checked first.
        return JceUtil.equals(nResultID, t.nResultID) && JceUtil.equals(bindDeviceName, t.bindDeviceName);
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.TMsgResponseLogin";
    }

    public java.lang.String getBindDeviceName()
    {
        return bindDeviceName;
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
        setNResultID(inStream.read(nResultID, 0, true));
        // The false flag marks tag 1 as optional, which pairs with writeTo skipping a null name.
        setBindDeviceName(inStream.readString(1, false));
    }

    public void setBindDeviceName(java.lang.String x)
    {
        bindDeviceName = x;
    }

    public void setNResultID(short x)
    {
        nResultID = x;
    }

    public void writeTo(JceOutputStream outStream)
    {
        outStream.write(nResultID, 0);
        // A null name is left out rather than written, so the output then holds only tag 0.
        if(bindDeviceName != null)
            outStream.write(bindDeviceName, 1);
    }

    public short nResultID;
    public java.lang.String bindDeviceName = "";
}
