/*
 * Defines three fixed device constants, each pairing an int code with its name. The private
 * constructor fills a static table as each constant is created, and both convert methods map a
 * code or a name back to its constant by scanning that table in order.
 */
package com.obrilor.Fms;

public final class DeviceType implements java.io.Serializable
{
    /**
     * Must stay declared above the constants, because static fields initialize in text order and
     * each constructor writes into this array. Its length must equal the number of constants,
     * since the index argument is used directly as the slot.
     */
    private static com.obrilor.Fms.DeviceType[] __values = new com.obrilor.Fms.DeviceType[3];

    public static final int _DEVICE_NULL = 0;
    public static final DeviceType DEVICE_NULL = new DeviceType(0, _DEVICE_NULL, "DEVICE_NULL");

    public static final int _DEVICE_TV = 1;
    public static final DeviceType DEVICE_TV = new DeviceType(1, _DEVICE_TV, "DEVICE_TV");

    public static final int _DEVICE_PHONE = 2;
    public static final DeviceType DEVICE_PHONE = new DeviceType(2, _DEVICE_PHONE, "DEVICE_PHONE");

    public final java.lang.String toString()
    {
        return __T;
    }

    public final int value()
    {
        return __value;
    }

    public static com.obrilor.Fms.DeviceType convert(int val)
    {
        for (int __i = 0; __i < __values.length; ++__i)
        {
            if (__values[__i].value() == val)
                return __values[__i];
        }
        // With no match, this throws AssertionError when assertions are enabled; otherwise null is
        // returned.
        assert false;
        return null;
    }

    public static com.obrilor.Fms.DeviceType convert(String val)
    {
        for (int __i = 0; __i < __values.length; ++__i)
        {
            if (__values[__i].toString().equals(val))
                return __values[__i];
        }
        assert false;
        return null;
    }

    private DeviceType(int index, int val, String s)
    {
        __T = s;
        __value = val;
        __values[index] = this;
    }
    private String __T = new String();
    private int __value;
}
