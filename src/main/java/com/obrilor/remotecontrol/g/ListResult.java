/*
 * Generic outcome holder: a success flag plus the list it produced, both set only at construction
 * and read back through getters.
 */
package com.obrilor.remotecontrol.g;

import java.util.List;

public class ListResult<T> {

    private boolean success;
    private List<T> entries;

    public ListResult(boolean success, List<T> list) {
        this.success = success;
        this.entries = list;
    }

    public List<T> getEntries() {
        return entries;
    }

    public boolean isSuccess() {
        return success;
    }
}
