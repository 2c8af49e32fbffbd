/*
 * Binds ProgramBlockItemInfo records to poster cards in a multitype RecyclerView list.
 * onCreateViewHolder inflates the poster item layout, and ButterKnife fills the holder's fields.
 * onBindViewHolder then loads the poster image, name, corner badge and optional score, and
 * attaches two handlers that capture the current item. A tap on the card opens the media page once
 * its ripple finishes. The play button either asks FavoriteManager to play the item on the TV or
 * falls back to the same media page.
 */
package com.obrilor.remotecontrol.program.binder;

import android.content.Context;
import android.text.TextUtils;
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

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.MediaJumpHelper;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.widget.rippleview.CustomRippleView;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import me.drakeet.multitype.ItemViewBinder;

public class MediaViewBinder extends ItemViewBinder<ProgramBlockItemInfo, MediaViewBinder.ViewHolder> {
    private Context context;
    /**
     * Built once per binder and shared by every row's poster load, with the portrait default
     * drawable as the placeholder.
     */
    private RequestOptions placeholderOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default_port);

    public MediaViewBinder(Context context) {
        this.context = context;
    }

    private void onRippleComplete(@NonNull final ProgramBlockItemInfo media, RippleView rippleView) {
        // The click sound plays before the fast-click check, so a throttled second tap still makes
        // a sound but does not navigate.
        UiUtils.playClickSound(context);
        if (UiUtils.isFastClick()) {
            return;
        }
        MediaJumpHelper.jumpToMedia(context, media);
    }

    private void onPlayClick(@NonNull final ProgramBlockItemInfo media, View v) {
        if (UiUtils.isFastClick()) {
            return;
        }
        // Only the templates mplay and vplay, compared without regard to case, go to the TV. mplay
        // maps to type 0 and vplay to 2, so "VPLAY" gives 2, and any other template opens the
        // media page instead.
        if ("mplay".equalsIgnoreCase(media.getAction_template()) || "vplay".equalsIgnoreCase(media.getAction_template())) {
            int type = "mplay".equalsIgnoreCase(media.getAction_template()) ? 0 : 2;
            FavoriteManager.getInstance().playOnTv(context,
                    1,
                    "",
                    type,
                    "" + media.getMedia_id(),
                    "null",
                    media.getName(),
                    "",
                    "null",
                    media.getVip_type(),
                    UiUtils.getStringRes(R.string.tvprogram_going_to_play)
            );
        } else {
            MediaJumpHelper.jumpToMedia(context, media);
        }
    }

    /**
     * 元素绑定
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ProgramBlockItemInfo media) {
        ImageUtils.loadImageWithOptions(context, media.getPoster(), viewHolder.mImg, placeholderOptions);
        viewHolder.mName.setText(media.getName());
        viewHolder.mLayout.addExcludedView(viewHolder.mPlayBtn);
        int cornerResId = ProgramNavigator.getBadgeResId(
                media.getAction_template(),
                media.getVip_type(),
                media.getCorner_type()
        );
        viewHolder.mCorner.setImageResource(cornerResId);

        // TextUtils.isEmpty is true for null as well as for "", so either one hides the score
        // background with GONE, which also removes its space.
        if (!TextUtils.isEmpty(media.getScore())) {
            viewHolder.mScoreBg.setVisibility(View.VISIBLE);
            viewHolder.mScore.setText(media.getScore());
        } else {
            viewHolder.mScoreBg.setVisibility(View.GONE);
        }

        // Handlers are set again on every bind because holders are recycled. Each lambda captures
        // this bind's media and replaces the one left from the row's previous item.
        viewHolder.mLayout.setOnRippleCompleteListener(view -> onRippleComplete(media, view));
        viewHolder.mPlayBtn.setOnClickListener(view -> onPlayClick(media, view));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        final View root = layoutInflater.inflate(R.layout.item_list_program_poster, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ripple_view)
        CustomRippleView mLayout;
        @BindView(R.id.recommend_corner)
        ImageView mCorner;
        @BindView(R.id.recommend_top_img)
        ImageView mImg;
        @BindView(R.id.recommend_top_name)
        TextView mName;
        @BindView(R.id.recommend_play_btn)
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
