/*
 * Encodes a four-field JCE message: a short nAction, an int iParam, and two strings, strMsg and
 * strUrl, under tags 0 to 3. writeTo always writes every field, and readFrom requires all four. It
 * reads the strings through readString and the numbers with their current values as type
 * templates.
 */
package com.obrilor.Fms;

import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceUtil;

public final class TMsgPushCallPlayer extends JceStruct implements java.lang.Cloneable
{

    public TMsgPushCallPlayer()
    {
        // These calls reassign the initializer defaults: zero for nAction and iParam, and an empty
        // string for both strings.
        setNAction(nAction);
        setIParam(iParam);
        setStrMsg(strMsg);
        setStrUrl(strUrl);
    }

    /**
     * Strings are stored as given, including null, and writeTo later passes them straight to the
     * output stream.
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
        _ds.display(nAction, "nAction");
        _ds.display(iParam, "iParam");
        _ds.display(strMsg, "strMsg");
        _ds.display(strUrl, "strUrl");
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        TMsgPushCallPlayer t = (TMsgPushCallPlayer)o;
        // Returns true only when nAction, iParam, strMsg and strUrl all match under
        // JceUtil.equals; the first mismatch ends the check.
        return (JceUtil.equals(nAction, t.nAction) && JceUtil.equals(iParam, t.iParam) && JceUtil.equals(strMsg, t.strMsg) && JceUtil.equals(strUrl, t.strUrl));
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

    public void readFrom(JceInputStream inStream)
    {
        // nAction is read as a short because its template value is a short. The tag numbers here
        // must stay in step with writeTo.
        setNAction(inStream.read(nAction, 0, true));
        setIParam(inStream.read(iParam, 1, true));
        setStrMsg(inStream.readString(2, true));
        setStrUrl(inStream.readString(3, true));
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

    public void writeTo(JceOutputStream outStream)
    {
        // Fields are written in tag order, 0 through 3, which is the same order readFrom expects.
        outStream.write(nAction, 0);
        outStream.write(iParam, 1);
        outStream.write(strMsg, 2);
        outStream.write(strUrl, 3);
    }

    public short nAction;
    public int iParam;
    public java.lang.String strMsg = "";
    public java.lang.String strUrl = "";
}
