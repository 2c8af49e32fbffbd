/*
 * Shows each GreetingCardConfigData as a card with the festival name and an image chosen by card
 * index, and reports taps to an optional listener. onCreateViewHolder inflates the card row and
 * GreetingCardVH binds its views. onBindViewHolder then sets the text, loads the image and
 * installs a click handler. The image request options are built once and reused for every bind.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.GreetingCardConfigData;
import com.obrilor.remotecontrol.tools.greetingcard.FileNameUtil;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import me.drakeet.multitype.ItemViewBinder;

public class GreetingCardViewBinder extends ItemViewBinder<GreetingCardConfigData, GreetingCardViewBinder.GreetingCardVH> {

    private Context context;
    private RequestOptions requestOptions;
    private OnCardClickListener listener;

    public GreetingCardViewBinder(Context context, OnCardClickListener listener) {
        this.context = context;
        // Built once here rather than per bind, with channel_media_default as the placeholder.
        requestOptions = ImageUtils.createPlaceholderOptionsDiskCacheAlt(R.drawable.channel_media_default);
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull GreetingCardVH holder, @NonNull final GreetingCardConfigData item) {
        holder.mName.setText(item.getFestivalName());
        // The image source comes from FileNameUtil for the card index, and it is loaded into the
        // recycled ImageView with the shared options.
        ImageUtils.loadObjectImage(context, FileNameUtil.getCardDrawable(item.getCardIndex()), holder.mImg, requestOptions, null);
        // A new listener is set on each bind and captures this item, so a recycled row reports the
        // item it was bound to most recently.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid second taps are dropped before reaching the listener.
                if (UiUtils.isFastClick()) {
                    return;
                }
                // A null listener is allowed, and the tap is then ignored.
                if (listener != null) {
                    listener.onCardClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    protected GreetingCardVH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_family_anniversary_greeting_card, parent, false);
        return new GreetingCardVH(view);
    }

    public class GreetingCardVH extends RecyclerView.ViewHolder {
        @BindView(R.id.family_anniversary_gc_layout)
        RelativeLayout mLayout;
        @BindView(R.id.family_anniversary_gc_name)
        TextView mName;
        @BindView(R.id.family_anniversary_gc_img)
        ImageView mImg;
        public GreetingCardVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(GreetingCardConfigData data);
    }
}
