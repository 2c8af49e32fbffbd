/*
 * Encodes a JCE message with targetUin, targetType, operCmd and an optional data byte array under
 * tags 0 to 3. The first three fields are always written and are read as required. data is written
 * only when non-null and is read with the required flag off, using a shared static byte array as
 * the decoder's type template.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class TMsgRequestRemoteControl extends JceStruct implements java.lang.Cloneable
{

    public TMsgRequestRemoteControl()
    {
        // Keeps the defaults: an empty targetUin, zero targetType and operCmd, and null data,
        // which writeTo then leaves out of the output.
        setTargetUin(targetUin);
        setTargetType(targetType);
        setOperCmd(operCmd);
        setData(data);
    }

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
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(targetUin, "targetUin");
        _ds.display(targetType, "targetType");
        _ds.display(operCmd, "operCmd");
        _ds.display(data, "data");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        TMsgRequestRemoteControl t = (TMsgRequestRemoteControl)o;
        // All four fields, data included, must match under JceUtil.equals for a true result.
        return (JceUtil.equals(targetUin, t.targetUin) && JceUtil.equals(targetType, t.targetType) && JceUtil.equals(operCmd, t.operCmd) && JceUtil.equals(data, t.data));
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

    public void readFrom(JceInputStream inStream)
    {
        setTargetUin(inStream.readString(0, true));
        setTargetType(inStream.read(targetType, 1, true));
        setOperCmd(inStream.read(operCmd, 2, true));
        // Template instance tells the decoder which type to read.
        if(__cache_data == null)
        {
            // Built once and kept in a static field, so every decode on any instance reuses the
            // same one-element array.
            __cache_data = new byte[1];
            __cache_data[0] = 0;
        }
        // Passing false lets the data tag be absent from the input. This matches writeTo, which
        // skips tag 3 when data is null.
        setData(inStream.read(__cache_data, 3, false));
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

    public void writeTo(JceOutputStream outStream)
    {
        outStream.write(targetUin, 0);
        outStream.write(targetType, 1);
        outStream.write(operCmd, 2);
        // Leaving out a null array keeps tag 3 off the wire entirely. The reader treats tag 3 as
        // optional, so the two sides agree.
        if(data != null)
            outStream.write(data, 3);
    }

    public java.lang.String targetUin = "";
    public int targetType;
    public short operCmd;
    public byte data[];
    /**
     * Shared by all instances and used only in readFrom.
     */
    static byte __cache_data[];

}
