/*
 * Supplies SlideDeleteLayout with the message-list layout resource and with the
 * SlideDeleteListView found in it by id.
 */
package com.obrilor.remotecontrol.widget.program;

import android.content.Context;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteLayout;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteListView;

public class MyMessageListLayout extends SlideDeleteLayout {

    public MyMessageListLayout(Context context) {
        this(context, null);
    }

    public MyMessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_mymessage_slide_delete_list;
    }

    @Override
    public SlideDeleteListView getListView() {
        // Looks the view up on each call without caching; returns null if no view with this id is
        // in the hierarchy.
        return findViewById(R.id.slidedelete_listview);
    }

}
