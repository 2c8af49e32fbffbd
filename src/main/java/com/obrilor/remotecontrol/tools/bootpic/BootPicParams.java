/*
 * Serializable holder for a picture's width, height, X and Y offsets and name; the constructor and
 * create() set every number to zero and the name to empty.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import java.io.Serializable;

public class BootPicParams implements Serializable {
    public int width;
    public int height;
    public int offsetY;
    public int offsetX;
    public String name;

    public BootPicParams() {
        width = 0;
        height = 0;
        offsetY = 0;
        offsetX = 0;
        name = "";
    }

    public static BootPicParams create() {
        return new BootPicParams();
    }

}
