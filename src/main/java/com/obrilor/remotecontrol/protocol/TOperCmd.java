/*
 * Holds a command code and an extra code as a two-int JCE struct, written and read under tags 0
 * and 1. Both start at 0, and this struct assigns no meaning to particular values.
 */
package com.obrilor.remotecontrol.protocol;

import com.obrilor.taf.jce.JceDisplayer;
import com.obrilor.taf.jce.JceInputStream;
import com.obrilor.taf.jce.JceOutputStream;
import com.obrilor.taf.jce.JceStruct;
import com.obrilor.taf.jce.JceUtil;

public final class TOperCmd extends JceStruct implements Cloneable {
    public int cmd = 0;
    public int extraCode = 0;

    public TOperCmd() {
        this.setCmd(this.cmd);
        this.setExtraCode(this.extraCode);
    }

    /**
     * Stores both codes unchanged; there is no range check, so any int, negative included, is kept
     * and sent.
     */
    public TOperCmd(int cmd, int extraCode) {
        this.setCmd(cmd);
        this.setExtraCode(extraCode);
    }

    public String className() {
        return "remotecontrollerprotocol.TOperCmd";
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
        displayer.display(this.cmd, "cmd");
        displayer.display(this.extraCode, "extraCode");
    }

    /**
     * Compares both ints after a cast, and null gives false. For example, (3, 0) against (3, 0) is
     * true, while (3, 0) against (3, 1) is false because extraCode differs.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if(other != null) {
            TOperCmd operCmd = (TOperCmd)other;
            if(JceUtil.equals(this.cmd, operCmd.cmd) && JceUtil.equals(this.extraCode, operCmd.extraCode)) {
                result = true;
            }

            return result;
        } else {
            return false;
        }
    }

    public String fullClassName() {
        return "com.obrilor.remotecontrollerprotocol.TOperCmd";
    }

    public int getCmd() {
        return this.cmd;
    }

    public int getExtraCode() {
        return this.extraCode;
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
     * Each read is handed the field's current value plus its tag; the tags must stay 0 for cmd and
     * 1 for extraCode to match writeTo.
     */
    @Override
    public void readFrom(JceInputStream input) {
        this.setCmd(input.read(this.cmd, 0, true));
        this.setExtraCode(input.read(this.extraCode, 1, true));
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.cmd, 0);
        output.write(this.extraCode, 1);
    }
}
