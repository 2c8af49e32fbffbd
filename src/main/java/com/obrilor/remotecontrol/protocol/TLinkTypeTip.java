/*
 * Pairs a connect-type number with a tip string as a JCE struct: tag 0 holds the int and tag 1 the
 * string, in both writeTo and readFrom. The fields start at 0 and empty, and every assignment goes
 * through the setters.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class TLinkTypeTip extends JceStruct implements Cloneable {

    public int iConnectType = 0;
    public String linkTip = "";

    public TLinkTypeTip() {
        this.setIConnectType(this.iConnectType);
        this.setLinkTip(this.linkTip);
    }

    /**
     * Stores both arguments unchecked; a null linkTip makes every equals call on this instance
     * return false.
     */
    public TLinkTypeTip(int iConnectType, String linkTip) {
        this.setIConnectType(iConnectType);
        this.setLinkTip(linkTip);
    }

    public String className() {
        return "remotecontrollerprotocol.TLinkTypeTip";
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
        displayer.display(this.iConnectType, "iConnectType");
        displayer.display(this.linkTip, "linkTip");
    }

    /**
     * True only when other is non-null, this linkTip is non-null, and both fields match; for
     * example (2, "a") against (3, "a") is false because the ints differ.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null) {
            if (this.linkTip != null) {
                TLinkTypeTip tip = (TLinkTypeTip) other;
                if (JceUtil.equals(this.iConnectType, tip.iConnectType) && JceUtil.equals(this.linkTip, tip.linkTip)) {
                    result = true;
                }

                return result;
            }
        }

        return result;
    }

    public String fullClassName() {
        return "com.obrilor.remotecontrollerprotocol.TLinkTypeTip";
    }

    public int getIConnectType() {
        return this.iConnectType;
    }

    public String getLinkTip() {
        return this.linkTip;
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

    /**
     * Tag order is int then string, the reverse of TBasicInfo, where strings come first; both
     * fields are read with the flag set to true.
     */
    @Override
    public void readFrom(JceInputStream input) {
        this.setIConnectType(input.read(this.iConnectType, 0, true));
        this.setLinkTip(input.readString(1, true));
    }

    public void setIConnectType(int iConnectType) {
        this.iConnectType = iConnectType;
    }

    public void setLinkTip(String linkTip) {
        this.linkTip = linkTip;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.iConnectType, 0);
        output.write(this.linkTip, 1);
    }
}
