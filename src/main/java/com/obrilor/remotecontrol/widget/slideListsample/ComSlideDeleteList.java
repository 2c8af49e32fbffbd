package com.obrilor.remotecontrol.widget.slideListsample;

import android.content.Context;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteLayout;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteListView;

/**
 * Same as ApkChooserListLayout but with the general slide-delete layout; it must also contain the
 * list view id slidedelete_listview.
 */
public class ComSlideDeleteList extends SlideDeleteLayout {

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
        return findViewById(R.id.slidedelete_listview);
    }
}
