/*
 * Declares a multitype binder for ProgramBlockItemInfo, together with the ViewHolder that groups a
 * category grid item's views. These are a ripple layout, corner badge, image, name, play button
 * and score box. ButterKnife fills the holder's fields from the item view when the holder is
 * constructed.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;

import me.drakeet.multitype.ItemViewBinder;

public class ProgramCategoryBinder extends ItemViewBinder<ProgramBlockItemInfo, ProgramCategoryBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ProgramBlockItemInfo item) {

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return null;
    }


    /**
     * This is an inner, non-static class, so each ViewHolder needs an enclosing
     * ProgramCategoryBinder instance to be created. mPlayBtn, mScoreBg and mScore are
     * package-private, while the other fields are public.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_special_gradviewlayout)
        public CustomRippleView mLayout;
        @BindView(R.id.tv_special_gradview_item_corner)
        public ImageView mCorner;
        @BindView(R.id.tv_special_gradview_item_img)
        public ImageView mImageView;
        @BindView(R.id.tv_special_gradview_item_name)
        public TextView mName;
        @BindView(R.id.btn_tv_play)
        Button mPlayBtn;
        @BindView(R.id.rl_score_bg)
        RelativeLayout mScoreBg;
        @BindView(R.id.tv_score)
        TextView mScore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
