/*
 * Pairs the two connection kinds, Wi-Fi with code 0 and Bluetooth with code 1, with text labels as
 * shared instances registered in a static array by code. fromCode and fromLabel scan that array
 * and return null when nothing matches.
 */
package com.obrilor.remotecontrol.protocol;

import java.io.Serializable;

/**
 * @Description:
 */
public final class ConnectType implements Serializable
{
    // WIFI
    public static final int WIFI_CODE               = 0;

    // 蓝牙
    public static final int BLUETOOTH_CODE          = 1;

    /**
     * Declared before WIFI and BLUETOOTH so the array exists when their constructors store into
     * it; size 2 fits codes 0 and 1 only.
     */
    private static ConnectType values[] = new ConnectType[2];

    private int code;

    private String label = new String();

    public static final ConnectType WIFI = new ConnectType(WIFI_CODE, "CONNECT_TYPE_WIFI");
    public static final ConnectType BLUETOOTH = new ConnectType(BLUETOOTH_CODE, "CONNECT_TYPE_BLUETOOTH");

    private ConnectType(int code, String label)
    {
        this.label = label;
        this.code = code;
        values[code] = this;
    }

    public static ConnectType fromCode(int i)
    {
        for (int j = 0; j < values.length; j++)
        {
            if (values[j].getCode() == i)
            {
                return values[j];
            }
        }
        return null;
    }

    public int getCode()
    {
        return code;
    }

    public String toString()
    {
        return label;
    }

    public static ConnectType fromLabel(String str)
    {
        for (int j = 0; j < values.length; j++)
        {
            // Exact, case-sensitive match, so "CONNECT_TYPE_BLUETOOTH" gives BLUETOOTH.
            if (values[j].toString().equals(str))
            {
                return values[j];
            }
        }
        return null;
    }
}
