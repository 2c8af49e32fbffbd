/*
 * Carries two int fields, iSec and iUSec, as a JCE struct. The constructors set them, writeTo
 * encodes them under tags 0 and 1, and readFrom decodes the same tags as required fields.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class FMsgPushSpeedTest extends JceStruct implements java.lang.Cloneable
{

    public FMsgPushSpeedTest()
    {
        // This stores the zero defaults back into themselves, since field initializers have
        // already run.
        setISec(iSec);
        setIUSec(iUSec);
    }

    public FMsgPushSpeedTest(int iSec, int iUSec)
    {
        setISec(iSec);
        setIUSec(iUSec);
    }

    public java.lang.String className()
    {
        return "Fms.FMsgPushSpeedTest";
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
        _ds.display(iSec, "iSec");
        _ds.display(iUSec, "iUSec");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        FMsgPushSpeedTest t = (FMsgPushSpeedTest)o;
        // Two instances are equal only when iSec and iUSec both match; for example, (5, 20) equals
        // (5, 20) but not (5, 21).
        return (JceUtil.equals(iSec, t.iSec) && JceUtil.equals(iUSec, t.iUSec));
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.FMsgPushSpeedTest";
    }

    public int getISec()
    {
        return iSec;
    }

    public int getIUSec()
    {
        return iUSec;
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
        // Reads in ascending tag order, matching writeTo. Marking both fields required means the
        // decoder expects tags 0 and 1 to be present.
        setISec(inStream.read(iSec, 0, true));
        setIUSec(inStream.read(iUSec, 1, true));
    }

    public void setISec(int x)
    {
        iSec = x;
    }

    public void setIUSec(int x)
    {
        iUSec = x;
    }

    public void writeTo(JceOutputStream outStream)
    {
        // These tag numbers are the wire contract, so renumbering them breaks decoding of data
        // written with the old numbers.
        outStream.write(iSec, 0);
        outStream.write(iUSec, 1);
    }

    public int iSec;
    public int iUSec;
}
