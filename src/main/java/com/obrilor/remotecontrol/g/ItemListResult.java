package com.obrilor.remotecontrol.g;

import java.util.List;

/**
 * Typed ListResult for e_2 items; adds no state of its own.
 */
public class ItemListResult extends ListResult<c.a.a.a.e.e_2> {

    public ItemListResult(boolean success, List<c.a.a.a.e.e_2> list) {
        super(success, list);
    }
}
