/*
 * Defines a single remote-control command constant that pairs code 1 with its name. The constant
 * is found again by code or by name through linear scans of a static table that the private
 * constructor fills.
 */
package com.obrilor.Fms;

public final class RemoteControlCmd implements java.io.Serializable
{
    private static com.obrilor.Fms.RemoteControlCmd[] __values = new com.obrilor.Fms.RemoteControlCmd[1];

    public static final int _REMOTE_CONTROL_YOUHUA = 1;
    /**
     * The first argument is the table slot, not the code. Slot 0 holds value 1, so convert(1)
     * returns this constant while convert(0) finds nothing.
     */
    public static final RemoteControlCmd REMOTE_CONTROL_YOUHUA = new RemoteControlCmd(0, _REMOTE_CONTROL_YOUHUA, "REMOTE_CONTROL_YOUHUA");

    public final java.lang.String toString()
    {
        return __T;
    }

    public final int value()
    {
        return __value;
    }

    public static com.obrilor.Fms.RemoteControlCmd convert(int val)
    {
        for (int __i = 0; __i < __values.length; ++__i)
        {
            if (__values[__i].value() == val)
                return __values[__i];
        }
        assert false;
        return null;
    }

    public static com.obrilor.Fms.RemoteControlCmd convert(String val)
    {
        for (int __i = 0; __i < __values.length; ++__i)
        {
            if (__values[__i].toString().equals(val))
                return __values[__i];
        }
        assert false;
        return null;
    }

    private RemoteControlCmd(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }
    private String __T = new String();
    private int __value;
}
