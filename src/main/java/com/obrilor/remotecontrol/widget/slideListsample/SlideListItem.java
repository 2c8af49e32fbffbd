package com.obrilor.remotecontrol.widget.slideListsample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemView;

/**
 * Plain slide-delete row: the adapter's row view goes into the content area, and a delete button
 * is revealed on the right.
 */
public class SlideListItem extends SlideItemView {

    public SlideListItem(Context context) {
        super(context);
    }

    public SlideListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        inflate(context, R.layout.item_slide_list, this);
        contentContainer = (LinearLayout) findViewById(R.id.slide_list_item_content);
        holderViews.add(findViewById(R.id.slide_list_item_delete));
    }
}
