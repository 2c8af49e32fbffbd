/*
 * Base row data holding the slide view currently bound to it.
 */
package com.obrilor.remotecontrol.widget.slidedeletelist;

public class SlideItemData {
    public SlideItemView slideItem;
}
