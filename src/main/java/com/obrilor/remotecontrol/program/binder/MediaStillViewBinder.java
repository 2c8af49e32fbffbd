/*
 * Binds program block items as still-image cards in a MultiType list, each with an image, a name,
 * a badge from ProgramNavigator.getBadgeResId and an optional score. Tapping the card opens the
 * item through MediaJumpHelper once its ripple completes. The play button sends mplay and vplay
 * items straight to the TV through FavoriteManager and routes any other action through
 * MediaJumpHelper. Both paths ignore taps that UiUtils.isFastClick flags.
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

public class MediaStillViewBinder extends ItemViewBinder<ProgramBlockItemInfo, MediaStillViewBinder.ViewHolder> {

    private Context context;
    private RequestOptions placeholderOptions;

    public MediaStillViewBinder(Context context) {
        this.context = context;
        // Built once per binder and reused for every bound card.
        placeholderOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_list_program_still, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ProgramBlockItemInfo media) {
        ImageUtils.loadImageWithOptions(context, media.getStill(), viewHolder.mImg, placeholderOptions);
        viewHolder.mName.setText(media.getName());
        viewHolder.mLayout.addExcludedView(viewHolder.mPlayBtn);

        int badgeResId = ProgramNavigator.getBadgeResId(media.getAction_template(), media.getVip_type(), media.getCorner_type());
        // A badge id of 0 leaves the corner with no image, so an unbadged item clears any badge
        // left from a recycled row.
        viewHolder.mCorner.setImageResource(badgeResId);

        // The score box is shown only for a non-empty score and hidden otherwise, so a recycled
        // row does not keep an old score.
        if (!TextUtils.isEmpty(media.getScore())) {
            viewHolder.mScoreBg.setVisibility(View.VISIBLE);
            viewHolder.mScore.setText(media.getScore());
        } else {
            viewHolder.mScoreBg.setVisibility(View.GONE);
        }

        // Listeners are reset on every bind so they capture the current media, not the item a
        // recycled holder showed before.
        viewHolder.mLayout.setOnRippleCompleteListener(v -> onRippleComplete(media, v));
        viewHolder.mPlayBtn.setOnClickListener(v -> onPlayClick(media, v));
    }

    private void onRippleComplete(@NonNull final ProgramBlockItemInfo media, RippleView v) {
        // The click sound plays before the fast-click check, so even ignored taps are heard; the
        // play button plays no sound.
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

        if (ProgramNavigator.ACTION_MEDIA_PLAY.equalsIgnoreCase(media.getAction_template())
                || ProgramNavigator.ACTION_VIDEO_PLAY.equalsIgnoreCase(media.getAction_template())) {

            // mplay maps to media type 0 and vplay to 2; the media id is turned into a string by
            // concatenating an empty string.
            int mediaType = ProgramNavigator.ACTION_MEDIA_PLAY.equalsIgnoreCase(media.getAction_template()) ? 0 : 2;
            // 在电视播放
            FavoriteManager.getInstance().playOnTv(context, 1, "", mediaType, media.getMedia_id() + "", "null", media.getName(), "", "null", media.getVip_type(), UiUtils.getStringRes(R.string.tvprogram_going_to_play));
        } else {
            // Other actions fall back to the same jump as tapping the card, but without the click
            // sound.
            MediaJumpHelper.jumpToMedia(context, media);
        }
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recommend_top_img)
        ImageView mImg;
        @BindView(R.id.recommend_top_name)
        TextView mName;
        @BindView(R.id.recommend_corner)
        ImageView mCorner;
        @BindView(R.id.recommend_play_btn)
        Button mPlayBtn;
        @BindView(R.id.ripple_view)
        CustomRippleView mLayout;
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
