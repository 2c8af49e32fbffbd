/*
 * Row holder: wrapped content view plus flags for deletion and open slide state.
 */
package com.obrilor.remotecontrol.widget.slidedeletelist;

import android.view.View;

public abstract class SlideViewHolder {
    public boolean deleted = false;
    public boolean slid = false;
    public View itemView;

    public SlideViewHolder(View v) {
        itemView = v;
    }
}
