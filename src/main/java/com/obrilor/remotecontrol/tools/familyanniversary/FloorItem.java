/*
 * Holds one mutable title string, which FloorViewBinder shows as the text of a row.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

public class FloorItem {

    private String title;

    public FloorItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
