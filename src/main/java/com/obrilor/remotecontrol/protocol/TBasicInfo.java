/*
 * Carries one device's descriptive details (brand, model, identifier, Bluetooth name and address,
 * service name, Wi-Fi IP, OS version, screen size and a connection type) as a JCE struct. writeTo
 * emits the eleven fields under tags 0 to 10 in declaration order, and readFrom reads them back
 * under the same tags, so the two methods must stay in step. Every field is public and also has a
 * plain getter and setter. Both constructors and readFrom fill the fields through those setters.
 * TConnectedDeviceInfo uses an instance of this class as the element prototype for its device
 * list.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class TBasicInfo extends JceStruct implements Cloneable {

    /**
     * The ten String fields from here through sScreenHeight map to tags 0 to 9 and all start as
     * empty strings; width and height are kept and sent as text, not numbers.
     */
    public String sDeviceBrand = "";
    public String sDeviceModel = "";
    public String sDeviceID = "";
    public String sBluetoothName = "";
    public String sBluetoothAddress = "";
    public String sAlljoynServiceName = "";
    public String sWifiIP = "";
    public String sOsVersion = "";
    public String sScreenWidth = "";
    public String sScreenHeight = "";
    /**
     * Tag 10 and the only numeric field; it is written and read as an int and compared by value in
     * equals.
     */
    public int iConnectType = 0;

    /**
     * Passes each field's own initializer back through its setter, so a new instance holds empty
     * strings and a connect type of 0.
     */
    public TBasicInfo() {
        this.setSDeviceBrand(this.sDeviceBrand);
        this.setSDeviceModel(this.sDeviceModel);
        this.setSDeviceID(this.sDeviceID);
        this.setSBluetoothName(this.sBluetoothName);
        this.setSBluetoothAddress(this.sBluetoothAddress);
        this.setSAlljoynServiceName(this.sAlljoynServiceName);
        this.setSWifiIP(this.sWifiIP);
        this.setSOsVersion(this.sOsVersion);
        this.setSScreenWidth(this.sScreenWidth);
        this.setSScreenHeight(this.sScreenHeight);
        this.setIConnectType(this.iConnectType);
    }

    /**
     * Stores all eleven arguments as given through the setters, with no null or format check; a
     * null string here later makes equals return false.
     */
    public TBasicInfo(String sDeviceBrand, String sDeviceModel, String sDeviceID, String sBluetoothName, String sBluetoothAddress, String sAlljoynServiceName, String sWifiIP, String sOsVersion, String sScreenWidth, String sScreenHeight, int iConnectType) {
        this.setSDeviceBrand(sDeviceBrand);
        this.setSDeviceModel(sDeviceModel);
        this.setSDeviceID(sDeviceID);
        this.setSBluetoothName(sBluetoothName);
        this.setSBluetoothAddress(sBluetoothAddress);
        this.setSAlljoynServiceName(sAlljoynServiceName);
        this.setSWifiIP(sWifiIP);
        this.setSOsVersion(sOsVersion);
        this.setSScreenWidth(sScreenWidth);
        this.setSScreenHeight(sScreenHeight);
        this.setIConnectType(iConnectType);
    }

    /**
     * Returns a fixed short type-name string; it is not built from getClass(), so renaming or
     * moving the class leaves it unchanged.
     */
    public String className() {
        return "remotecontrollerprotocol.TBasicInfo";
    }

    /**
     * Delegates to super.clone() and returns its result; if that throws
     * CloneNotSupportedException, the assert fires when assertions are enabled, and otherwise null
     * is returned.
     */
    @Override
    public Object clone() {
        Object cloned = null;

        try {
            cloned = super.clone();
            return cloned;
        } catch (CloneNotSupportedException ex) {
            assert false;

            return cloned;
        }
    }

    /**
     * Appends every field, labelled with its name, to the builder through a JceDisplayer at the
     * given indent level, in the same order as the wire tags.
     */
    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sDeviceBrand, "sDeviceBrand");
        displayer.display(this.sDeviceModel, "sDeviceModel");
        displayer.display(this.sDeviceID, "sDeviceID");
        displayer.display(this.sBluetoothName, "sBluetoothName");
        displayer.display(this.sBluetoothAddress, "sBluetoothAddress");
        displayer.display(this.sAlljoynServiceName, "sAlljoynServiceName");
        displayer.display(this.sWifiIP, "sWifiIP");
        displayer.display(this.sOsVersion, "sOsVersion");
        displayer.display(this.sScreenWidth, "sScreenWidth");
        displayer.display(this.sScreenHeight, "sScreenHeight");
        displayer.display(this.iConnectType, "iConnectType");
    }

    /**
     * Returns true only when other is non-null, all ten String fields of this object are non-null,
     * and all eleven fields match through JceUtil.equals; for example, two instances differing
     * only in iConnectType 1 versus 2 compare false.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if(other != null) {
            if(this.sDeviceBrand != null) {
                if(this.sDeviceModel != null) {
                    if(this.sDeviceID != null) {
                        if(this.sBluetoothName != null) {
                            if(this.sBluetoothAddress != null) {
                                if(this.sAlljoynServiceName != null) {
                                    if(this.sWifiIP != null) {
                                        if(this.sOsVersion != null) {
                                            if(this.sScreenWidth != null) {
                                                if(this.sScreenHeight != null) {
                                                    // Callers must pass a TBasicInfo here; the cast has
                                                    // no type check, so an argument of any other type
                                                    // throws ClassCastException.
                                                    TBasicInfo info = (TBasicInfo)other;
                                                    if(JceUtil.equals(this.sDeviceBrand, info.sDeviceBrand) && JceUtil.equals(this.sDeviceModel, info.sDeviceModel) && JceUtil.equals(this.sDeviceID, info.sDeviceID) && JceUtil.equals(this.sBluetoothName, info.sBluetoothName) && JceUtil.equals(this.sBluetoothAddress, info.sBluetoothAddress) && JceUtil.equals(this.sAlljoynServiceName, info.sAlljoynServiceName) && JceUtil.equals(this.sWifiIP, info.sWifiIP) && JceUtil.equals(this.sOsVersion, info.sOsVersion) && JceUtil.equals(this.sScreenWidth, info.sScreenWidth) && JceUtil.equals(this.sScreenHeight, info.sScreenHeight) && JceUtil.equals(this.iConnectType, info.iConnectType)) {
                                                        result = true;
                                                    }

                                                    return result;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns a fixed qualified-name string whose package part is literal text, not read from the
     * class's actual package.
     */
    public String fullClassName() {
        return "com.obrilor.remotecontrollerprotocol.TBasicInfo";
    }

    public int getIConnectType() {
        return this.iConnectType;
    }

    public String getSAlljoynServiceName() {
        return this.sAlljoynServiceName;
    }

    public String getSBluetoothAddress() {
        return this.sBluetoothAddress;
    }

    public String getSBluetoothName() {
        return this.sBluetoothName;
    }

    public String getSDeviceBrand() {
        return this.sDeviceBrand;
    }

    public String getSDeviceID() {
        return this.sDeviceID;
    }

    public String getSDeviceModel() {
        return this.sDeviceModel;
    }

    public String getSOsVersion() {
        return this.sOsVersion;
    }

    public String getSScreenHeight() {
        return this.sScreenHeight;
    }

    public String getSScreenWidth() {
        return this.sScreenWidth;
    }

    public String getSWifiIP() {
        return this.sWifiIP;
    }

    /**
     * Returns 0 for every instance, which keeps equal objects at equal hashes; each call also
     * prints the stack trace of a locally created exception to standard error.
     */
    @Override
    public int hashCode() {
        try {
            Exception exception = new Exception("Need define key first!");
            throw exception;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads the eleven fields by tag in the same order writeTo wrote them, passing true for each,
     * and stores every value through its setter; a new field has to be added here and in writeTo
     * under one matching tag.
     */
    @Override
    public void readFrom(JceInputStream input) {
        this.setSDeviceBrand(input.readString(0, true));
        this.setSDeviceModel(input.readString(1, true));
        this.setSDeviceID(input.readString(2, true));
        this.setSBluetoothName(input.readString(3, true));
        this.setSBluetoothAddress(input.readString(4, true));
        this.setSAlljoynServiceName(input.readString(5, true));
        this.setSWifiIP(input.readString(6, true));
        this.setSOsVersion(input.readString(7, true));
        this.setSScreenWidth(input.readString(8, true));
        this.setSScreenHeight(input.readString(9, true));
        // Unlike the string reads, the int read is given the current iConnectType along with tag
        // 10 and the flag.
        this.setIConnectType(input.read(this.iConnectType, 10, true));
    }

    /**
     * This setter and the ones below assign the argument as given, with no checks; the
     * constructors and readFrom all depend on them to fill fields.
     */
    public void setIConnectType(int iConnectType) {
        this.iConnectType = iConnectType;
    }

    public void setSAlljoynServiceName(String sAlljoynServiceName) {
        this.sAlljoynServiceName = sAlljoynServiceName;
    }

    public void setSBluetoothAddress(String sBluetoothAddress) {
        this.sBluetoothAddress = sBluetoothAddress;
    }

    public void setSBluetoothName(String sBluetoothName) {
        this.sBluetoothName = sBluetoothName;
    }

    public void setSDeviceBrand(String sDeviceBrand) {
        this.sDeviceBrand = sDeviceBrand;
    }

    public void setSDeviceID(String sDeviceID) {
        this.sDeviceID = sDeviceID;
    }

    public void setSDeviceModel(String sDeviceModel) {
        this.sDeviceModel = sDeviceModel;
    }

    public void setSOsVersion(String sOsVersion) {
        this.sOsVersion = sOsVersion;
    }

    public void setSScreenHeight(String sScreenHeight) {
        this.sScreenHeight = sScreenHeight;
    }

    public void setSScreenWidth(String sScreenWidth) {
        this.sScreenWidth = sScreenWidth;
    }

    public void setSWifiIP(String sWifiIP) {
        this.sWifiIP = sWifiIP;
    }

    /**
     * Writes the fields in tag order 0 to 10, so the tag numbers here and in readFrom must change
     * together.
     */
    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.sDeviceBrand, 0);
        output.write(this.sDeviceModel, 1);
        output.write(this.sDeviceID, 2);
        output.write(this.sBluetoothName, 3);
        output.write(this.sBluetoothAddress, 4);
        output.write(this.sAlljoynServiceName, 5);
        output.write(this.sWifiIP, 6);
        output.write(this.sOsVersion, 7);
        output.write(this.sScreenWidth, 8);
        output.write(this.sScreenHeight, 9);
        output.write(this.iConnectType, 10);
    }
}
