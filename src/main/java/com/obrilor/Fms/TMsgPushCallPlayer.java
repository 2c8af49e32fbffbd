package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.a;
import com.obrilor.taf.jce.b;
import com.obrilor.taf.jce.d;
import com.obrilor.taf.jce.e;

/**
 * Fields are numbered nAction 0, iParam 1, strMsg 2 and strUrl 3, and readFrom and writeTo must
 * keep that pairing.
 */
public final class TMsgPushCallPlayer extends JceStruct implements java.lang.Cloneable
{

    /**
     * Numbers start at zero and both strings start empty rather than null.
     */
    public TMsgPushCallPlayer()
    {
        setNAction(nAction);
        setIParam(iParam);
        setStrMsg(strMsg);
        setStrUrl(strUrl);
    }

    /**
     * Strings are stored as given, so a null argument replaces the empty default.
     */
    public TMsgPushCallPlayer(short nAction, int iParam, java.lang.String strMsg, java.lang.String strUrl)
    {
        setNAction(nAction);
        setIParam(iParam);
        setStrMsg(strMsg);
        setStrUrl(strUrl);
    }

    public java.lang.String className()
    {
        return "Fms.TMsgPushCallPlayer";
    }

    /**
     * If the exception is caught and assertions are off, null is returned.
     */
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
        _ds.a(nAction, "nAction");
        _ds.a(iParam, "iParam");
        _ds.a(strMsg, "strMsg");
        _ds.a(strUrl, "strUrl");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        TMsgPushCallPlayer t = (TMsgPushCallPlayer)o;
        return (e.a(nAction, t.nAction) && e.a(iParam, t.iParam) && e.a(strMsg, t.strMsg) && e.a(strUrl, t.strUrl));
    }

    public java.lang.String fullClassName()
    {
        return "com.obrilor.Fms.TMsgPushCallPlayer";
    }

    public int getIParam()
    {
        return iParam;
    }

    public short getNAction()
    {
        return nAction;
    }

    public java.lang.String getStrMsg()
    {
        return strMsg;
    }

    public java.lang.String getStrUrl()
    {
        return strUrl;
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

    /**
     * The strings are read by number alone; the numeric reads also pass the current field value.
     */
    public void readFrom(b inStream)
    {
        setNAction(inStream.a(nAction, 0, true));
        setIParam(inStream.a(iParam, 1, true));
        setStrMsg(inStream.a(2, true));
        setStrUrl(inStream.a(3, true));
    }

    public void setIParam(int x)
    {
        iParam = x;
    }

    public void setNAction(short x)
    {
        nAction = x;
    }

    public void setStrMsg(java.lang.String x)
    {
        strMsg = x;
    }

    public void setStrUrl(java.lang.String x)
    {
        strUrl = x;
    }

    public void writeTo(d outStream)
    {
        outStream.a(nAction, 0);
        outStream.a(iParam, 1);
        outStream.a(strMsg, 2);
        outStream.a(strUrl, 3);
    }

    public short nAction;
    public int iParam;
    public java.lang.String strMsg = "";
    public java.lang.String strUrl = "";
}
