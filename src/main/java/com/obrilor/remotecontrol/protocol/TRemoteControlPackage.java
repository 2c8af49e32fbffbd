/*
 * Frames one remote-control message as a JCE struct: an int message id under tag 0 and a raw
 * byte-array body under tag 1. readFrom reads the body with the help of a byte-array prototype
 * kept in a static field that all instances share. The setter stores the body array reference as
 * given, and the getter returns that same array.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class TRemoteControlPackage extends JceStruct implements Cloneable {

    /**
     * One-byte array built by the first readFrom call and reused by later ones; it is passed to
     * input.read for tag 1.
     */
    static byte[] defaultMsgBody;
    public int iMsgId = 0;
    public byte[] vMsgBody = null;

    public TRemoteControlPackage() {
        this.setIMsgId(this.iMsgId);
        this.setVMsgBody(this.vMsgBody);
    }

    public TRemoteControlPackage(int iMsgId, byte[] vMsgBody) {
        this.setIMsgId(iMsgId);
        this.setVMsgBody(vMsgBody);
    }

    public String className() {
        return "remotecontrollerprotocol.TRemoteControlPackage";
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
        displayer.display(this.iMsgId, "iMsgId");
        displayer.display(this.vMsgBody, "vMsgBody");
    }

    /**
     * With a non-null body, both the id and the body must match through JceUtil.equals. With a
     * null body, the other side needs the same id and a null body: ids 5 and 5 with both bodies
     * null give true, but a non-null body on the other side gives false.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if(other != null) {
            if(this.vMsgBody != null) {
                TRemoteControlPackage controlPackage = (TRemoteControlPackage)other;
                if(JceUtil.equals(this.iMsgId, controlPackage.iMsgId) && JceUtil.equals(this.vMsgBody, controlPackage.vMsgBody)) {
                    result = true;
                }

                return result;
            }

            TRemoteControlPackage otherPackage = (TRemoteControlPackage)other;
            result = JceUtil.equals(this.iMsgId, otherPackage.iMsgId) && otherPackage.vMsgBody == null;
        }

        return result;
    }

    public String fullClassName() {
        return "com.obrilor.remotecontrollerprotocol.TRemoteControlPackage";
    }

    public int getIMsgId() {
        return this.iMsgId;
    }

    public byte[] getVMsgBody() {
        return this.vMsgBody;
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
        this.setIMsgId(input.read(this.iMsgId, 0, true));
        if(defaultMsgBody == null) {
            defaultMsgBody = (byte[])(new byte[1]);
            defaultMsgBody[0] = 0;
        }

        // The cast narrows the stream's result to byte[] before it replaces the body reference.
        this.setVMsgBody((byte[])input.read(defaultMsgBody, 1, true));
    }

    public void setIMsgId(int iMsgId) {
        this.iMsgId = iMsgId;
    }

    public void setVMsgBody(byte[] vMsgBody) {
        this.vMsgBody = vMsgBody;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.iMsgId, 0);
        output.write(this.vMsgBody, 1);
    }
}
