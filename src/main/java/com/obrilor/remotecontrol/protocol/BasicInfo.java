/*
 * Holds the descriptive record of one device (brand, model, id, Bluetooth name and address,
 * AllJoyn service name, Wi‑Fi IP, OS version, and screen width and height, all as strings) plus a
 * connection type and a port. It converts that record to and from the JCE tagged wire format.
 * readFrom and writeTo map the twelve fields to tags 0 through 11 in the same order, so both ends
 * of a link must keep that numbering. display prints the same fields under their wire-style names,
 * and ConnectedDeviceInfo decodes lists of these records.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

/**
 * Fields are public but are also set through setters. Both constructors and readFrom assign every
 * field via those setters, so any logic added to a setter would also run during decoding.
 */
public final class BasicInfo extends JceStruct implements Cloneable
{
    public String brand = "";
    public String deviceModel = "";
    public String deviceId = "";

    public String bluetoothName = "";
    public String bluetoothAddress = "";
    public String alljoynServiceName = "";
    public String wifiIp = "";
    public String osVersion = "";
    public String screenWidth = "";
    public String screenHeight = "";
    /**
     * connectType and port are the only numeric fields; both start at 0.
     */
    public int connectType = 0;
    public int port = 0;

    /**
     * Passes the initial field values back through the setters, leaving every string empty and
     * both ints at 0. readFrom later passes connectType and port as the fallback arguments of its
     * int reads.
     */
    public BasicInfo()
    {
        setBrand("");
        setDeviceModel(deviceModel);
        setDeviceId(deviceId);
        setBluetoothName(bluetoothName);
        setBluetoothAddress(bluetoothAddress);
        setAlljoynServiceName(alljoynServiceName);
        setWifiIp(wifiIp);
        setOsVersion(osVersion);
        setScreenWidth(screenWidth);
        setScreenHeight(screenHeight);
        setConnectType(connectType);
        setPort(port);
    }

    /**
     * Arguments are stored as given, with no null checks; a null string stored here later makes
     * equals return false.
     */
    public BasicInfo(String sDeviceBrand, String sDeviceModel, String sDeviceID, String sBluetoothName, String sBluetoothAddress, String sAlljoynServiceName, String sWifiIP, String sOsVersion, String sScreenWidth, String sScreenHeight, int iConnectType, int port)
    {
        setBrand(sDeviceBrand);
        setDeviceModel(sDeviceModel);
        setDeviceId(sDeviceID);
        setBluetoothName(sBluetoothName);
        setBluetoothAddress(sBluetoothAddress);
        setAlljoynServiceName(sAlljoynServiceName);
        setWifiIp(sWifiIP);
        setOsVersion(sOsVersion);
        setScreenWidth(sScreenWidth);
        setScreenHeight(sScreenHeight);
        setConnectType(iConnectType);
        setPort(port);
    }

    /**
     * Both class names are fixed strings that don't follow this class's Java package.
     */
    public String getShortClassName(){
        return "remotecontrollerprotocol.TBasicInfo";
    }

    public String getFullClassName() {
        return "com.obrilor.remotecontrollerprotocol.TBasicInfo";
    }

    public void setDeviceId(String sDeviceID)
    {
        deviceId = sDeviceID;
    }

    public void setDeviceModel(String sDeviceModel)
    {
        deviceModel = sDeviceModel;
    }

    public void setOsVersion(String sOsVersion)
    {
        osVersion = sOsVersion;
    }

    public void setScreenHeight(String sScreenHeight)
    {
        screenHeight = sScreenHeight;
    }

    public void setScreenWidth(String sScreenWidth)
    {
        screenWidth = sScreenWidth;
    }

    public void setWifiIp(String sWifiIP)
    {
        wifiIp = sWifiIP;
    }

    /**
     * Delegates to super.clone(); if that throws CloneNotSupportedException the exception is
     * swallowed and null is returned.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex){}
        return o;
    }

    public int getConnectType()
    {
        return connectType;
    }

    /**
     * Prints fields in tag order, labelled with wire-style names such as "sDeviceBrand" rather
     * than the Java field names.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(brand, "sDeviceBrand");
        _ds.display(deviceModel, "sDeviceModel");
        _ds.display(deviceId, "sDeviceID");
        _ds.display(bluetoothName, "sBluetoothName");
        _ds.display(bluetoothAddress, "sBluetoothAddress");
        _ds.display(alljoynServiceName, "sAlljoynServiceName");
        _ds.display(wifiIp, "sWifiIP");
        _ds.display(osVersion, "sOsVersion");
        _ds.display(screenWidth, "sScreenWidth");
        _ds.display(screenHeight, "sScreenHeight");
        _ds.display(connectType, "iConnectType");
        _ds.display(port, "port");
    }

    public int getPort() {
        return port;
    }

    /**
     * Returns false if any of this object's ten string fields is null, before o is examined.
     * Otherwise all twelve fields are compared pairwise through JceUtil.equals, so connectType and
     * port must match as well as every string.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        if(brand == null || deviceModel == null || deviceId == null || bluetoothName == null || bluetoothAddress == null || alljoynServiceName == null || wifiIp == null || osVersion == null || screenWidth == null || screenHeight == null)
        {
            return false;
        } else
        {
            BasicInfo t = (BasicInfo)o;
            return JceUtil.equals(brand, t.brand) && JceUtil.equals(deviceModel, t.deviceModel) && JceUtil.equals(deviceId, t.deviceId) && JceUtil.equals(bluetoothName, t.bluetoothName) && JceUtil.equals(bluetoothAddress, t.bluetoothAddress) && JceUtil.equals(alljoynServiceName, t.alljoynServiceName) && JceUtil.equals(wifiIp, t.wifiIp) && JceUtil.equals(osVersion, t.osVersion) && JceUtil.equals(screenWidth, t.screenWidth) && JceUtil.equals(screenHeight, t.screenHeight) && JceUtil.equals(connectType, t.connectType) && JceUtil.equals(port, t.port);
        }
    }

    public String getAlljoynServiceName()
    {
        return alljoynServiceName;
    }

    /**
     * Prints a stack trace and returns 0 on every call, so all instances share one hash value.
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

    public String getBluetoothAddress()
    {
        return bluetoothAddress;
    }

    public String getBluetoothName()
    {
        return bluetoothName;
    }

    public String getBrand()
    {
        return brand;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getDeviceModel()
    {
        return deviceModel;
    }

    public String getOsVersion()
    {
        return osVersion;
    }

    public String getScreenHeight()
    {
        return screenHeight;
    }

    public String getScreenWidth()
    {
        return screenWidth;
    }

    public String getWifiIp()
    {
        return wifiIp;
    }

    public void setConnectType(int iConnectType)
    {
        connectType = iConnectType;
    }

    /**
     * Tags 0 to 10 are read as required and tag 11 as optional, so a stream without a port still
     * decodes. In that case the fallback passed in, the current port value, is used; the order
     * mirrors writeTo.
     */
    public void readFrom(JceInputStream _is)
    {
        setBrand(_is.readString(0, true));
        setDeviceModel(_is.readString(1, true));
        setDeviceId(_is.readString(2, true));
        setBluetoothName(_is.readString(3, true));
        setBluetoothAddress(_is.readString(4, true));
        setAlljoynServiceName(_is.readString(5, true));
        setWifiIp(_is.readString(6, true));
        setOsVersion(_is.readString(7, true));
        setScreenWidth(_is.readString(8, true));
        setScreenHeight(_is.readString(9, true));
        setConnectType(_is.read(connectType, 10, true));
        setPort(_is.read(port, 11, false));
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setAlljoynServiceName(String sAlljoynServiceName)
    {
        alljoynServiceName = sAlljoynServiceName;
    }

    public void setBluetoothAddress(String sBluetoothAddress)
    {
        bluetoothAddress = sBluetoothAddress;
    }

    /**
     * Writes all twelve fields, port included, under the tags readFrom expects. Renumbering a tag
     * on one side only breaks decoding on the other.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(brand, 0);
        _os.write(deviceModel, 1);
        _os.write(deviceId, 2);
        _os.write(bluetoothName, 3);
        _os.write(bluetoothAddress, 4);
        _os.write(alljoynServiceName, 5);
        _os.write(wifiIp, 6);
        _os.write(osVersion, 7);
        _os.write(screenWidth, 8);
        _os.write(screenHeight, 9);
        _os.write(connectType, 10);
        _os.write(port, 11);
    }

    public void setBluetoothName(String sBluetoothName)
    {
        bluetoothName = sBluetoothName;
    }

    public void setBrand(String sDeviceBrand)
    {
        brand = sDeviceBrand;
    }
}
