package com.obrilor.remotecontrol.util;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Writes to a file at any position (seek, length, write, close), used to append received
 * screenshot chunks to the temp file.
 */
public class RandomAccessFileWriter extends RandomAccessFile {

    /**
     * @param mode as for RandomAccessFile: "r", "rw", "rws" or "rwd"
     */
    public RandomAccessFileWriter(String path, String mode) throws FileNotFoundException {
        super(path, mode);
    }
}
