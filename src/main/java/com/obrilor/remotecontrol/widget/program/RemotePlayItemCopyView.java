/*
 * Sets up a SlideItemView row from item_list_program_remote_play. initViews inflates that layout,
 * assigns its content LinearLayout to contentContainer, and adds the right-hand view to
 * holderViews.
 */
package com.obrilor.remotecontrol.widget.program;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemView;

/**
 * V节目单远程操作列表项
 */

public class RemotePlayItemCopyView extends SlideItemView {

    public RemotePlayItemCopyView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        inflate(context, R.layout.item_list_program_remote_play, this);
        contentContainer = (LinearLayout) findViewById(R.id.tvprogram_remoteplay_listitem_content);
        // No setHolderWidth call follows, so SlideItemView keeps its own holder width for this
        // row.
        holderViews.add(findViewById(R.id.tvprogram_remoteplay_listitem_right));
    }

    public RemotePlayItemCopyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
