/*
 * Builds the slidable row for the sheet detail list. initViews inflates the row layout into this
 * view, takes its content container and adds the single delete button to the base class's
 * holderViews.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemView;

public class SheetDetailItemView extends SlideItemView {

    public SheetDetailItemView(Context context) {
        this(context, null);
    }

    public SheetDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        View.inflate(context, R.layout.item_sheet_detail_list, this);

        contentContainer = (LinearLayout) findViewById(R.id.sheet_listitem_content);
        holderViews.add(findViewById(R.id.sheet_listitem_delete));
    }
}
