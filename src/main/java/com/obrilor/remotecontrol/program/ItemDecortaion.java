/*
 * Adds horizontal insets to grid cells in a RecyclerView, using a caller-supplied span lookup to
 * find each cell's width in columns. Cells that fill the whole row get no inset. For a two- or
 * three-column grid, the adapter position modulo the column count picks an outer margin or a
 * smaller inner gap. The base margin is recomputed from 14 dp on every call.
 */
package com.obrilor.remotecontrol.program;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.util.ImageUtils;

public class ItemDecortaion extends RecyclerView.ItemDecoration{

    @NonNull
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private int spanCount;
    private Context context;

    public ItemDecortaion(Context context, int spanCount, @NonNull GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        super();
        this.context = context;
        this.spanCount = spanCount;
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // With a margin of 28 px, two columns give 28/7 and 7/28, so each column totals 35 px.
        // Three columns give 28/0, 14/14 and 0/28, 28 px each, so cells stay equally wide.
        int margin = ImageUtils.dipToPx(context, 14.0F);
        int position = parent.getChildLayoutPosition(view);
        int spanSize = spanSizeLookup.getSpanSize(position);
        // Full-row items such as headers return here, so no inset is added.
        if(spanSize == spanCount) {
            return;
        }

        // Parity is taken on the adapter position, not on a column index. A span count other than
        // 2 or 3 adds no inset.
        switch (spanCount) {
            case 2:

                if (position%2 == 0) {
                    outRect.left = margin;
                    outRect.right = margin / 4;
                } else {
                    outRect.left = margin / 4;
                    outRect.right = margin;
                }
                break;
            case 3:
                int remPosition = position%3;
                if(remPosition == 0) {
                    outRect.left = margin;
                    outRect.right = 0;
                } else if(remPosition == 1) {
                    outRect.left = margin/2;
                    outRect.right = margin/2;
                } else {
                    outRect.left = 0;
                    outRect.right = margin;
                }
                break;
        }
    }
}
