/*
 * Shows a VideoDetail as a single item whose holder has a title and two play labels. Binding sets
 * only the title, from the item's name.
 */
package com.obrilor.remotecontrol.program.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.VideoDetail;

import me.drakeet.multitype.ItemViewBinder;

public class VideoDetailViewBinder extends ItemViewBinder<VideoDetail, VideoDetailViewBinder.ViewHolder> {
    private static final String TAG = "VideoDetailViewBinder";
    private Context context;
    private VideoDetail detail;

    /**
     * Stores the context and a detail instance. onBindViewHolder reads the item passed in by the
     * list, not this stored detail.
     */
    public VideoDetailViewBinder(Context context, VideoDetail detail) {
        this.context = context;
        this.detail = detail;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoDetail item) {
        holder.title.setText(item.getName());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates item_video_detail with the parent's layout params but does not attach it,
        // because RecyclerView adds the view itself.
        final View root = inflater.inflate(R.layout.item_video_detail, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_media_name)
        TextView title;
        @BindView(R.id.btn_tv_play)
        TextView tvPlay;
        @BindView(R.id.btn_remote_play)
        TextView remotePlay;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife binds the three fields here, so they are set before the first
            // onBindViewHolder call.
            ButterKnife.bind(this, itemView);
        }
    }
}
