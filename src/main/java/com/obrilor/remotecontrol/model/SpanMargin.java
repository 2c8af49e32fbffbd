package com.obrilor.remotecontrol.model;

/**
 * Left and right item offsets (px) that the program home grid applies to an item.
 */
public class SpanMargin {
    private int leftMargin;
    private int rightMargin;

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }
}
