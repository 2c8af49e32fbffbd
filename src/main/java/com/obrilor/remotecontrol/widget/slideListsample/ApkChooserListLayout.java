package com.obrilor.remotecontrol.widget.slideListsample;

import android.content.Context;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteLayout;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteListView;

/**
 * Slide-delete list of the local APK screen; its layout holds a SlideDeleteListView with id
 * slidedelete_listview.
 */
public class ApkChooserListLayout extends SlideDeleteLayout {

    public ApkChooserListLayout(Context context) {
        this(context, null);
    }

    public ApkChooserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_apk_chooser_slide_delete_list;
    }

    @Override
    public SlideDeleteListView getListView() {
        return findViewById(R.id.slidedelete_listview);
    }
}
