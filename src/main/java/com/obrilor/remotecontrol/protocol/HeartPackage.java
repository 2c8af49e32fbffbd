/*
 * Holds a single error code that the JCE struct streams serialise at tag 0. writeTo always writes
 * the code, readFrom reads it back with the required flag set, and equals compares nothing else.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 *
 * HeartPackage
 *
 */
public final class HeartPackage extends JceStruct implements Cloneable
{

    public int errorCode = 0;

    public HeartPackage()
    {
        setErrorCode(errorCode);
    }

    public HeartPackage(int iErrCode)
    {
        setErrorCode(iErrCode);
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(errorCode, 0);
    }

    /**
     * Shallow copy through Object.clone; the catch can only yield null if Cloneable were dropped
     * from the class.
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

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(errorCode, "errorCode");
    }

    /**
     * Equality rests on errorCode alone, so two packages built with HeartPackage(3) are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        HeartPackage other = (HeartPackage)o;

        return JceUtil.equals(this.errorCode, other.errorCode);
    }

    /**
     * Returns 0 for every instance after printing the trace of a locally thrown exception, so
     * equal packages share a hash value.
     */
    @Override
    public int hashCode()
    {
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
        // The current errorCode is passed to the read call, and the value read replaces it.
        this.setErrorCode(_is.read(errorCode, 0, true));
    }

    /**
     * The two names differ only in the leading "com.obrilor." prefix.
     */
    public String getStructName()
    {
        return "remotecontrollerprotocol.HeartPackage";
    }

    public String getFullName()
    {
        return "com.obrilor.remotecontrollerprotocol.HeartPackage";
    }
}
