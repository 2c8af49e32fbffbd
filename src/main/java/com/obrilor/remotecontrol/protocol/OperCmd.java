/*
 * Carries a command as two integers, a command code and an extra code, written as required JCE
 * tags 0 and 1 and read back in that order. Instances default to (0, 0). Unlike the other structs
 * here, equals has no null field that can force false, so only the two numbers decide equality.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class OperCmd extends JceStruct implements Cloneable
{
	public String getShortClassName(){
		return "remotecontrollerprotocol.TOperCmd";
	}
	public String getFullClassName() { 
		return "com.obrilor.remotecontrollerprotocol.TOperCmd"; 
	}

    public int cmd = 0;
    public int extraCode = 0;

    public OperCmd()
    {
        setCmd(0);
        setExtraCode(extraCode);
    }

    public OperCmd(int cmd, int extraCode)
    {
        setCmd(cmd);
        setExtraCode(extraCode);
    }

    /**
     * Delegates to super.clone(); null is returned only if CloneNotSupportedException is thrown.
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

    public int getCmd()
    {
        return cmd;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(cmd, "cmd");
        _ds.display(extraCode, "extraCode");
    }

    public int getExtraCode()
    {
        return extraCode;
    }

    /**
     * Only a null o short-circuits to false; otherwise the pair decides, e.g. (3, 1) equals (3, 1)
     * but not (3, 0).
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        else
        {
            OperCmd t = (OperCmd)o;
            return JceUtil.equals(cmd, t.cmd) && JceUtil.equals(extraCode, t.extraCode);
        }
    }

    public void setCmd(int cmd)
    {
        this.cmd = cmd;
    }

    /**
     * Prints a stack trace and returns 0, so every instance shares one hash value.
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

    public void setExtraCode(int extraCode)
    {
        this.extraCode = extraCode;
    }

    /**
     * Reads cmd then extraCode, matching writeTo's tag order; the current values are passed as
     * each int read's fallback argument.
     */
    public void readFrom(JceInputStream _is)
    {
        setCmd(_is.read(cmd, 0, true));
        setExtraCode(_is.read(extraCode, 1, true));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(cmd, 0);
        _os.write(extraCode, 1);
    }
}
