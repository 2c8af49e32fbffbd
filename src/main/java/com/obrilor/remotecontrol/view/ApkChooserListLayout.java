/*
 * Gives SlideDeleteBaseLayout the resource for the APK chooser list and finds the slide-delete
 * list inside it by id.
 */
package com.obrilor.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteBaseLayout;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteListView;

public class ApkChooserListLayout extends SlideDeleteBaseLayout {
    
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
        // Looks the view up on every call instead of caching it. It returns null while no child
        // with that id is present.
        return (SlideDeleteListView) findViewById(R.id.slidedelete_listview);
    }
}
