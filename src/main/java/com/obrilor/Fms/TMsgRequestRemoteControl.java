package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.a;
import com.obrilor.taf.jce.b;
import com.obrilor.taf.jce.d;
import com.obrilor.taf.jce.e;

/**
 * Four fields numbered 0 to 3. data alone may be absent: writeTo skips it when null, and readFrom
 * reads it with false where the others pass true.
 */
public final class TMsgRequestRemoteControl extends JceStruct implements java.lang.Cloneable
{

    /**
     * targetUin starts empty, the numbers zero and data null, so a default instance writes only
     * fields 0 to 2.
     */
    public TMsgRequestRemoteControl()
    {
        setTargetUin(targetUin);
        setTargetType(targetType);
        setOperCmd(operCmd);
        setData(data);
    }

    /**
     * operCmd is a short, so an int must be cast and wraps past 32767: (short) 40000 is -25536.
     */
    public TMsgRequestRemoteControl(java.lang.String targetUin, int targetType, short operCmd, byte data[])
    {
        setTargetUin(targetUin);
        setTargetType(targetType);
        setOperCmd(operCmd);
        setData(data);
    }

    public java.lang.String className()
    {
        return "Fms.TMsgRequestRemoteControl";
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
        com.obrilor.taf.jce.a _ds = new a(sb, level);
        _ds.a(targetUin, "targetUin");
        _ds.a(targetType, "targetType");
        _ds.a(operCmd, "operCmd");
        _ds.a(data, "data");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        TMsgRequestRemoteControl t = (TMsgRequestRemoteControl)o;
        return (e.a(targetUin, t.targetUin) && e.a(targetType, t.targetType) && e.a(operCmd, t.operCmd) && e.a(data, t.data));
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.TMsgRequestRemoteControl";
    }

    public byte[] getData()
    {
        return data;
    }

    public short getOperCmd()
    {
        return operCmd;
    }

    public int getTargetType()
    {
        return targetType;
    }

    public java.lang.String getTargetUin()
    {
        return targetUin;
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

    public void readFrom(b inStream)
    {
        setTargetUin(inStream.a(0, true));
        setTargetType(inStream.a(targetType, 1, true));
        setOperCmd(inStream.a(operCmd, 2, true));
        // Template instance tells the decoder which type to read.
        if(__cache_data == null)
        {
            // Built once on the first read and then shared by all instances through the static
            // field.
            __cache_data = (byte[])(new byte[1]);
            ((byte[])__cache_data)[0] = 0;
        }
        setData((byte[])inStream.a(__cache_data, 3, false));
    }

    public void setData(byte x[])
    {
        data = x;
    }

    public void setOperCmd(short x)
    {
        operCmd = x;
    }

    public void setTargetType(int x)
    {
        targetType = x;
    }

    public void setTargetUin(java.lang.String x)
    {
        targetUin = x;
    }

    public void writeTo(d outStream)
    {
        outStream.a(targetUin, 0);
        outStream.a(targetType, 1);
        outStream.a(operCmd, 2);
        // This null check and the false passed for field 3 in readFrom go together; change both or
        // neither.
        if(data != null)
            outStream.a(data, 3);
    }

    public java.lang.String targetUin = "";
    public int targetType;
    public short operCmd;
    public byte data[];
    static byte __cache_data[];

}
