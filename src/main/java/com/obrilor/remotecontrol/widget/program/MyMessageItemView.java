/*
 * Sets up a SlideItemView row for the message list. initViews inflates the row layout, makes its
 * content LinearLayout the base class's contentContainer, and adds the right-hand view to
 * holderViews.
 */
package com.obrilor.remotecontrol.widget.program;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemView;

/**
 * 我的消息列表项
 */
public class MyMessageItemView extends SlideItemView {

    public MyMessageItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        inflate(context, R.layout.item_list_mymessage, this);
        contentContainer = (LinearLayout) findViewById(R.id.mymessage_listitem_content);
        holderViews.add(findViewById(R.id.mymessage_listitem_right));
        // Passes 45 to setHolderWidth; how SlideItemView uses that value is decided in the base
        // class.
        setHolderWidth(45);
    }

    public MyMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
