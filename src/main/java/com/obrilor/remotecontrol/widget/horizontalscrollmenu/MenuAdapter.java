/*
 * Supplies the menu's strings and receives selection callbacks; refresh rebuilds the attached menu
 * and needs attach to have run first, which setAdapter does.
 */
package com.obrilor.remotecontrol.widget.horizontalscrollmenu;

import java.util.List;

public abstract class MenuAdapter {
    private HorizontalScrollMenu menu;

    public abstract List<String> getItems();

    public abstract void onItemSelected(int index);

    public void refresh() {
        menu.reset(this);
    }

    public void attach(HorizontalScrollMenu menu) {
        this.menu = menu;
    }
}
