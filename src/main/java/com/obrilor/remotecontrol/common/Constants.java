package com.obrilor.remotecontrol.common;

import java.util.UUID;

/**
 * Constants shared by the TV connection code.
 */
public class Constants {

    /**
     * Local broadcast sent by ConnectManager on every connection status change, with the extras
     * "Connect_STATUS_Result" (ConnectionState) and "Connect_STATUS_Result_ErrorCode" (int).
     */
    public static final String ACTION_CONNECT = "com.obrilor.remotecontrol.connect";

    /**
     * RFCOMM service that the phone connects to for the TV's control link over Bluetooth.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("6a4e7c52-1f0b-4c3e-9d2a-5b8f0e3c7a61");

    /**
     * The standard Bluetooth serial port profile UUID, used for the file transfer link.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
