/*
 * Wraps a raw ArrayList of connected devices as a JCE struct with a single field under tag 0.
 * writeTo sends the list as is, and readFrom decodes it using a shared static prototype list whose
 * one element is a TBasicInfo. The list is held by reference: the constructor and setter store the
 * given object, and the getter returns that same object.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TConnectedDeviceInfo extends JceStruct implements Cloneable {

    /**
     * Created by the first readFrom call and then shared by every instance of the class; nothing
     * resets it.
     */
    static ArrayList defaultDevices;
    public ArrayList vConnectedDevices = null;

    public TConnectedDeviceInfo() {
        this.setVConnectedDevices(this.vConnectedDevices);
    }

    public TConnectedDeviceInfo(ArrayList vConnectedDevices) {
        this.setVConnectedDevices(vConnectedDevices);
    }

    public String className() {
        return "remotecontrollerprotocol.TConnectedDeviceInfo";
    }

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

    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.vConnectedDevices, "vConnectedDevices");
    }

    /**
     * The same reference returns true at once; otherwise a null list equals only another null
     * list, and a non-null list is compared with JceUtil.equals. A non-null other of another type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (this == other) {
            return true;
        }
        if (other != null) {
            TConnectedDeviceInfo info = (TConnectedDeviceInfo) other;
            result = this.vConnectedDevices == null
                    ? info.vConnectedDevices == null
                    : JceUtil.equals(this.vConnectedDevices, info.vConnectedDevices);
        }

        return result;
    }

    public String fullClassName() {
        return "com.obrilor.remotecontrol.protocol.TConnectedDeviceInfo";
    }

    public ArrayList getVConnectedDevices() {
        return this.vConnectedDevices;
    }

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

    @Override
    public void readFrom(JceInputStream input) {
        // the prototype list tells the stream which element type to decode
        if (defaultDevices == null) {
            defaultDevices = new ArrayList();
            TBasicInfo info = new TBasicInfo();
            defaultDevices.add(info);
        }

        // The decoded value is cast to ArrayList and replaces the current list reference.
        setVConnectedDevices((ArrayList) input.read((Object) defaultDevices, 0, true));
    }

    public void setVConnectedDevices(ArrayList vConnectedDevices) {
        this.vConnectedDevices = vConnectedDevices;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.vConnectedDevices, 0);
    }
}
