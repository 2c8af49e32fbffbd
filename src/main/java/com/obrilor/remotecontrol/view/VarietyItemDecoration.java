package com.obrilor.remotecontrol.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrilor.remotecontrol.util.ImageUtils;

/**
 * Leaves a 1dp gap under every episode row of the VarietyDialogFragment's list but the last.
 */
public class VarietyItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VarietyItemDecoration(VarietyDialogFragment fragment) {
        space = ImageUtils.dipToPx(fragment.getActivity(), 1.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
