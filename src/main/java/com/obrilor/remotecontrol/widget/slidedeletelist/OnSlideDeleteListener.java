/*
 * Reports whether a list item currently has its slide menu open.
 */
package com.obrilor.remotecontrol.widget.slidedeletelist;

public interface OnSlideDeleteListener {
    /**
     * 打开侧滑的item改变
     *
     * @param hasOpenItem true表示有侧滑打开的item
     */
    void onOpenItemChanged(boolean hasOpenItem);
}
