/*
 * Pairs a connection-type number with a text tip and encodes them as JCE tags 0 and 1. Both
 * constructors and readFrom assign through the setters. readFrom and writeTo use the same tag
 * order, and display prints the pair with the same labels.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class LinkTypeTip extends JceStruct implements Cloneable
{
	public String getShortClassName(){
		return "remotecontrollerprotocol.TLinkTypeTip";
	}
	public String getFullClassName() { 
		return "com.obrilor.remotecontrollerprotocol.TLinkTypeTip"; 
	}

    /**
     * Defaults are 0 and an empty string, which the no-argument constructor re-applies through the
     * setters.
     */
    public int connectType = 0;
    public String linkTip = "";

    public LinkTypeTip()
    {
        setConnectType(0);
        setLinkTip(linkTip);
    }

    public LinkTypeTip(int iConnectType, String linkTip)
    {
        setConnectType(iConnectType);
        setLinkTip(linkTip);
    }

    /**
     * Delegates to super.clone(); null comes back only if that throws CloneNotSupportedException.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex) { }
        return o;
    }

    public int getConnectType()
    {
        return connectType;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(connectType, "iConnectType");
        _ds.display(linkTip, "linkTip");
    }

    public String getLinkTip()
    {
        return linkTip;
    }

    /**
     * A null linkTip makes the result false regardless of o; otherwise connectType and linkTip
     * must both match.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        if(linkTip == null)
        {
            return false;
        } else
        {
            LinkTypeTip t = (LinkTypeTip)o;
            return JceUtil.equals(connectType, t.connectType) && JceUtil.equals(linkTip, t.linkTip);
        }
    }

    public void setConnectType(int iConnectType)
    {
        connectType = iConnectType;
    }

    /**
     * Prints a stack trace and returns 0 on every call.
     */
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

    public void setLinkTip(String linkTip)
    {
        this.linkTip = linkTip;
    }

    /**
     * Both tags are required; connectType's current value is passed as the int read's fallback
     * argument.
     */
    public void readFrom(JceInputStream _is)
    {
        setConnectType(_is.read(connectType, 0, true));
        setLinkTip(_is.readString(1, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(connectType, 0);
        _os.write(linkTip, 1);
    }
}
