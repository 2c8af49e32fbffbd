/*
 * RecyclerView adapter listing local videos as DidlObject rows with thumbnail, title, duration and
 * a selection mark. setItems replaces the whole list in items. Each bound row reads
 * RendererManager.selectedPosition to decide whether its mark shows. Thumbnail taps reach the
 * ItemClickListener as a position, and thumbnails load from each item's file path through
 * Universal Image Loader with shared display options.
 */
package com.obrilor.remotecontrol.screencast.video;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fun.control.dlna.model.DidlObject;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.RendererManager;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class CastVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<DidlObject> items;
    /**
     * Built once when the class loads and shared by every thumbnail load.
     */
    static DisplayImageOptions DISPLAY_OPTIONS = ImageLoaderUtils.getDisplayOptions();
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public CastVideoAdapter(ItemClickListener itemClickListener,
                            ArrayList<DidlObject> items) {
        this.itemClickListener = itemClickListener;
        this.items = items;
    }

    public void setItems(ArrayList<DidlObject> items) {
        // The copy keeps the content when the caller passes the adapter's own list: clear() would
        // empty that list before addAll, leaving the adapter empty.
        ArrayList<DidlObject> copy = new ArrayList<DidlObject>(items);
        if (this.items == null) {
            this.items = new ArrayList<DidlObject>();
        } else {
            this.items.clear();
        }
        this.items.addAll(copy);
        notifyDataSetChanged();
    }

    public DidlObject getItem(int position) {
        // A position at or past the end, or an unset list, gives null instead of an exception.
        if (items != null && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position2) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final int position = position2;
        DidlObject item = items.get(position);

        if (item != null) {
            viewHolder.ivThumbnail.setOnClickListener(v -> onThumbnailClick(position, v));
            viewHolder.rlVideoContent.setVisibility(View.VISIBLE);
            viewHolder.tvTime.setText(item.getDuration());
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            viewHolder.tvVideoName.setText(item.getTitle());
            // ivSelect was made visible above, and every other row hides it here, so a recycled
            // holder never keeps the mark; INVISIBLE keeps its space so the rows line up.
            if (position == RendererManager.getInstance().selectedPosition) {
                viewHolder.ivSelect.setImageResource(R.drawable.icon_choice_selected);
            } else {
                viewHolder.ivSelect.setVisibility(View.INVISIBLE);
            }
            String imagePath = item.getFilePath();
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    Handler handler = new Handler();
                    // A zero-delay post defers the load until the current binding returns; the
                    // Handler posts to the looper of the thread that created it.
                    handler.postDelayed(() -> loadThumbnail(imagePath, viewHolder), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no path, any pending load for this ImageView is cancelled and the image
                // cleared, so a recycled holder does not show the previous video's thumbnail.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivThumbnail);
                viewHolder.ivThumbnail.setImageDrawable(null);
            }
        }
    }

    void onThumbnailClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    static void loadThumbnail(String filePath, ViewHolder viewHolder) {
        // FILE.wrap turns the plain path into a file-scheme URI that the image loader can read.
        ImageLoaderUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), viewHolder.ivThumbnail, DISPLAY_OPTIONS, null);
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_thumbnail)
        ImageView ivThumbnail;
        @Bind(R.id.iv_select)
        ImageView ivSelect;
        @Bind(R.id.rl_video_content)
        LinearLayout rlVideoContent;
        @Bind(R.id.tv_video_name)
        TextView tvVideoName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
