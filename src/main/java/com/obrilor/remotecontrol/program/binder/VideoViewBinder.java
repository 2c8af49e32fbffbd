/*
 * Binds ProgramBlockItemInfo records to short-video rows showing a thumbnail, duration, name and a
 * compact play count. A click on the row opens the video detail screen. setVideoType and
 * setNeedFinish are read when a row is tapped, not when it is bound. Changing them therefore also
 * affects rows already on screen.
 */
package com.obrilor.remotecontrol.program.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.ProgramBlockItemInfo;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.program.ProgramNavigator;

import java.text.DecimalFormat;

import me.drakeet.multitype.ItemViewBinder;

public class VideoViewBinder extends ItemViewBinder<ProgramBlockItemInfo, VideoViewBinder.ViewHolder> {
    private boolean needFinish = false;
    private Context context;
    private String videoType;

    public VideoViewBinder(Context context) {
        this.context = context;
    }

    /**
     * Divides as float and rounds to one decimal with DecimalFormat's default half-even mode. For
     * example, 123456 divided by 10000 is 12.3456, which formats as "12.3".
     */
    private static String formatRatio(int original, int ratio) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(original / (float) ratio);
    }

    private static String formatCount(int hot) {
        // Below 10000 the count is shown as it is. From 10000 it is scaled to 万 (ten thousand),
        // and from 100000000 to 亿 (hundred million). So 123456 shows as "12.3万" and 250000000 as
        // "2.5亿". Negative counts fall into the first branch unchanged.
        if (hot < 10000) {
            return String.valueOf(hot);
        } else if (hot < 100000000) {
            return formatRatio(hot, 10000) + "万";
        } else {
            return formatRatio(hot, 100000000) + "亿";
        }
    }

    /**
     *  点击联想元素触发
     */
    private void onItemClick(@NonNull final ProgramBlockItemInfo item, View v) {
        playVideo(item);
    }

    /**
     *  跳转视频页面
     */
    private void playVideo(@NonNull ProgramBlockItemInfo videoInfo) {
        // videoType stays null until setVideoType is called, and it is passed on as it is.
        ProgramNavigator.startVideoDetail(context, videoInfo.getMedia_id(), videoType, needFinish);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ProgramBlockItemInfo item) {
        // A new placeholder options object is created on each bind.
        ImageUtils.loadImageWithOptions(context, item.getImg(), viewHolder.mediaIcon, ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default));
        viewHolder.duration.setText(item.getDuration());
        viewHolder.mediaName.setText(item.getName());
        viewHolder.hot.setText(formatCount(item.getTotal_vv()));
        // The click lambda captures this bind's item, so a recycled row opens the item it
        // currently shows.
        viewHolder.item.setOnClickListener(view -> onItemClick(item, view));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_short_video, parent, false);
        return new ViewHolder(root);
    }

    public void setNeedFinish(boolean needFinish) {
        this.needFinish = needFinish;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public interface ItemSelectedListener {
        void onItemSelected(ProgramBlockItemInfo item);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_item)
        LinearLayout item;

        @BindView(R.id.iv_media)
        ImageView mediaIcon;

        @BindView(R.id.tv_hot)
        TextView hot;

        @BindView(R.id.tv_duration)
        TextView duration;

        @BindView(R.id.tv_media_name)
        TextView mediaName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
