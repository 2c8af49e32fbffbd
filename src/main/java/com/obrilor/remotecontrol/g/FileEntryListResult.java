/*
 * Fixes ListResult's element type to FileEntry; the constructor passes both arguments straight to
 * the superclass.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.remotecontrol.scanner.FileEntry;

import java.util.List;

public class FileEntryListResult extends ListResult<FileEntry> {

    public FileEntryListResult(boolean success, List<FileEntry> list) {
        super(success, list);
    }
}
