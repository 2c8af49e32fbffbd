/*
 * Wraps a list of BasicInfo records and encodes it as a single JCE list under tag 0. The list
 * starts null and is replaced through setConnectedDevices by either constructor or by readFrom.
 * readFrom decodes into a fresh list, using a shared one-element template so the stream builds
 * BasicInfo elements.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ConnectedDeviceInfo extends JceStruct implements Cloneable
{
	public String getShortClassName(){
		return "remotecontrollerprotocol.TConnectedDeviceInfo";
	}
	public String getFullClassName() { 
		return "com.obrilor.remotecontrol.protocol.TConnectedDeviceInfo"; 
	}

    /**
     * Null until set or decoded; writeTo passes it to the stream as is, and equals returns false
     * while it is null.
     */
    public ArrayList<BasicInfo> connectedDevices = null;

    public ConnectedDeviceInfo()
    {
        setConnectedDevices(null);
    }

    public ConnectedDeviceInfo(ArrayList<BasicInfo> vConnectedDevices)
    {
        setConnectedDevices(vConnectedDevices);
    }

    /**
     * Delegates to super.clone() and returns null only if that throws CloneNotSupportedException.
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

    public ArrayList<BasicInfo> getConnectedDevices()
    {
        return connectedDevices;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(connectedDevices, "vConnectedDevices");
    }

    public void setConnectedDevices(ArrayList<BasicInfo> vConnectedDevices)
    {
        connectedDevices = vConnectedDevices;
    }

    /**
     * An instance whose list is null equals nothing; otherwise both lists are handed to
     * JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        if(connectedDevices == null)
        {
            return false;
        } else
        {
            ConnectedDeviceInfo t = (ConnectedDeviceInfo)o;
            return JceUtil.equals(connectedDevices, t.connectedDevices);
        }
    }

    /**
     * Prints a stack trace and returns 0 every time, so all instances hash alike.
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

    /**
     * Static, created lazily on the first readFrom, then reused by every instance afterwards.
     */
    static ArrayList<BasicInfo> templateDevices;

    public void readFrom(JceInputStream _is)
    {
        // The stream needs a sample list to know the element type it decodes
        if(templateDevices == null)
        {
            templateDevices = new ArrayList<BasicInfo>();
            BasicInfo templateDevice = new BasicInfo();
            templateDevices.add(templateDevice);
        }
        // Tag 0 is required; the decoded object is cast unchecked back to ArrayList<BasicInfo>.
        setConnectedDevices((ArrayList<BasicInfo>)_is.read(templateDevices, 0, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(connectedDevices, 0);
    }

}
