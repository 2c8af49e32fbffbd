/*
 * Adapter for the image grid that keeps its own list of MediaItems and draws one thumbnail per
 * row. The activity appends pages with addItems and resets with clear, then notifies the view
 * itself, because neither method calls a notify method. A tap on a row is passed by position to
 * OnItemClickListener.
 */
package com.obrilor.remotecontrol.tools.screencast.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.dlna.core.common.upnp.MediaItem;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.widget.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static RequestOptions options = ImageUtils.createDefaultOptions();
    private List<MediaItem> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    private Context context;

    /**
     * A null list starts the adapter empty; otherwise the items are copied.
     */
    public ImageListAdapter(Context context, OnItemClickListener cb, ArrayList<MediaItem> items) {
        clickListener = cb;
        if (items != null) {
            this.items.addAll(items);
        }
        this.context = context;
    }

    private void notifyItemClick(final int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    public void clear() {
        items.clear();
    }

    public MediaItem getItem(int position) {
        // An out-of-range position returns null instead of throwing; negative positions are not
        // checked.
        if (items != null && items.size() > position) {
            return items.get(position);
        }

        return null;
    }

    public void addItems(List<MediaItem> newItems) {
        // Appends a copy at the end, so a sublist view passed in is not kept.
        items.addAll(items.size(), newItems);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder imageListHolder = (ViewHolder) holder;
        MediaItem mediaItem = items.get(position);
        if (mediaItem != null) {
            // The lambda captures the bound position and is set again each time the row is
            // rebound.
            imageListHolder.item.setOnClickListener(v -> notifyItemClick(position, v));
            String path = mediaItem.getPath();
            // An empty path skips loading and clears the thumbnail.
            if (!TextUtils.isEmpty(path)) {
                try {
                    // From Android Q on, the path is converted to a media-store Uri before
                    // loading; earlier versions load the file path.
                    if (CommonUtils.isAndroidQOrLater()) {
                        Uri uri = StorageUtils.getMediaUriByPath(path);
                        ImageUtils.loadObjectImage(context, uri, imageListHolder.thumbnail, options, null);
                    } else {
                        ImageUtils.loadObjectImage(context, path, imageListHolder.thumbnail, options, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                GlideHelper.getRequestManager(context).clear(imageListHolder.thumbnail);
                imageListHolder.thumbnail.setImageDrawable(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_image_list, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_thumbnail)
        ImageView thumbnail;
        @BindView(R.id.rl_item)
        RelativeLayout item;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills thumbnail and item through ButterKnife.
            ButterKnife.bind(this, itemView);
        }
    }

}
