/*
 * Builds the slidable row for the sheet list. Rename and delete buttons are added to holderViews
 * in that order, and child clipping is turned off before the row layout is inflated.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemView;

public class SheetListItemView extends SlideItemView {

    public SheetListItemView(Context context) {
        this(context, null);
    }

    public SheetListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        setClipChildren(false);

        View.inflate(context, R.layout.item_sheet_list, this);

        contentContainer = (LinearLayout) findViewById(R.id.sheet_listitem_content);
        holderViews.add(findViewById(R.id.sheet_listitem_rename));
        holderViews.add(findViewById(R.id.sheet_listitem_delete));

        // Holder width 158 and scroll factor 0.2 are passed unchanged to the SlideItemView
        // setters.
        setHolderWidth(158);
        setScrollFactor(0.2f);
    }
}
