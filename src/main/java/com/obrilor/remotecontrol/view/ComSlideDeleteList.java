/*
 * Gives SlideDeleteBaseLayout the resource for the general slide-delete list and finds the list
 * view inside it by id.
 */
package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteBaseLayout;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteListView;

public class ComSlideDeleteList extends SlideDeleteBaseLayout {

    public ComSlideDeleteList(Context context) {
        this(context, null);
    }

    public ComSlideDeleteList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_slide_delete_list;
    }

    @Override
    public SlideDeleteListView getListView() {
        // Looks the view up on each call; it returns null if no child with that id has been
        // inflated yet.
        return (SlideDeleteListView) findViewById(R.id.slidedelete_listview);
    }
}
