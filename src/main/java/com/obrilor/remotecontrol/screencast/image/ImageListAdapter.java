/*
 * Supplies a grid of browse results to a RecyclerView. Each cell shows a thumbnail loaded from the
 * item's local file path and passes taps, by position, to the listener given at construction. The
 * item list may be null, which shows an empty grid; setItems replaces it whole and redraws every
 * cell.
 */
package com.obrilor.remotecontrol.screencast.image;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fun.control.dlna.b.DidlObject;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.n.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private OnItemClickListener listener;
    private ArrayList<DidlObject> items;
    /**
     * Every cell shares this one set of display options for its thumbnail.
     */
    static DisplayImageOptions displayOptions = ImageLoaderUtils.createDisplayOptions();


    public ImageListAdapter(OnItemClickListener listener, ArrayList<DidlObject> items) {
        this.listener = listener;
        this.items = items;
    }

    public void setItems(ArrayList<DidlObject> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public DidlObject getItem(int position) {
        // Returns null when there is no list or the position is past its end, for example position
        // 5 on a list of 5.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DidlObject item = items.get(position);
        if (item != null) {
            // The listener captures the position at bind time, so a tap reports the position the
            // cell had when it was last bound.
            viewHolder.item.setOnClickListener(v -> onItemClick(position, v));
            String path = item.getPath();
            if (!TextUtils.isEmpty(path)) {
                try {
                    Handler handler = new Handler();
                    // The Handler uses the binding thread's looper; a zero delay still defers
                    // loading until binding returns.
                    handler.postDelayed(() -> loadThumbnail(path, viewHolder), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Cancelling and clearing stops a recycled cell from showing the previous item's
                // picture.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.thumbnail);
                viewHolder.thumbnail.setImageDrawable(null);
            }
        }
    }

    void onItemClick(int position, View v) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    static void loadThumbnail(String path, ViewHolder viewHolder) {
        ImageLoaderUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(path), viewHolder.thumbnail, displayOptions, null);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_thumbnail)
        ImageView thumbnail;

        @Bind(R.id.rl_item)
        RelativeLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
