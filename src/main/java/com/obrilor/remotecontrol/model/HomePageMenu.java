package com.obrilor.remotecontrol.model;

import java.util.List;

/**
 * The menu row of the program home page.
 */
public class HomePageMenu {
    private List<HomePageMenuItem> items;

    public List<HomePageMenuItem> getItems() {
        return items;
    }

    public void setItems(List<HomePageMenuItem> items) {
        this.items = items;
    }
}
