/*
 * A concrete SlideDeleteBaseLayout for the message list: getLayoutID names its layout resource and
 * getListView finds the SlideDeleteListView inside it by id.
 */
package com.obrilor.remotecontrol.view.program;

import android.content.Context;
import android.util.AttributeSet;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteBaseLayout;
import com.obrilor.remotecontrol.view.slidedeletelist.SlideDeleteListView;

public class MyMessageListLayout extends SlideDeleteBaseLayout {

    public MyMessageListLayout(Context mContext) {
        this(mContext, null);
    }

    public MyMessageListLayout(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);

    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_mymessage_slide_delete_list;
    }

    @Override
    public SlideDeleteListView getListView() {
        // findViewById returns null until the layout holding slidedelete_listview has been added
        // under this view.
        return (SlideDeleteListView) findViewById(R.id.slidedelete_listview);
    }

}
