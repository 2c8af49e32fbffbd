/*
 * Supplies image thumbnails to a RecyclerView from its own list, which addItems appends to and
 * clear empties; neither method notifies the view, so callers must do that. Each bind loads
 * thumbnailPath when it names an existing file, and the image itself otherwise. On Android Q or
 * later, the path is first turned into a media Uri through StorageUtils. A tap on an item is
 * passed by position to OnItemClickListener.
 */
package com.obrilor.remotecontrol.tools.bootpic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * adapter for images
 */

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;
    /**
     * Created here and never reassigned, so it stays non-null.
     */
    private List<CustomGallery> galleries = new ArrayList<>();
    /**
     * One options object, built when the class loads, is shared by every adapter instance.
     */
    private static RequestOptions requestOptions =  ImageUtils.createDefaultOptions();
    /**
     * Used in onBindViewHolder to decide whether the thumbnail file can be used.
     */
    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }
    private Context context;

    /**
     * A null items list is allowed and leaves the adapter empty; otherwise the elements are copied
     * into the adapter's own list.
     */
    public GalleryAdapter(Context context, OnItemClickListener callback, ArrayList<CustomGallery> items) {
        this.listener = callback;
        if (null != items) {
            this.galleries.addAll(galleries.size(), items);
        }
        this.context = context;
    }

    /**
     * Does nothing when no listener was given.
     */
    private void onItemClick(final int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public void clear() {
        galleries.clear();
    }

    /**
     * Returns null for a position past the end; a negative position makes ArrayList.get throw.
     */
    public CustomGallery getItem(int position) {
        if (galleries != null && galleries.size() > position) {
            return galleries.get(position);
        }
        return null;
    }

    /**
     * addAll copies the elements, so a subList passed in is not kept after the caller's list
     * changes.
     */
    public void addItems(List<CustomGallery> items) {
        galleries.addAll(galleries.size(), items);
    }

    @Override
    public int getItemCount() {
        if (null == galleries) {
            return 0;
        }
        return galleries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       ViewHolder item = (ViewHolder) holder;
        CustomGallery gallery = this.galleries.get(position);
        if (gallery != null) {

            // Set again on every bind, so a recycled view reports the position it is bound to now.
            item.item.setOnClickListener(view -> onItemClick(position, view));

            // Falls back to the full image when thumbnailPath is empty or null, or names a file
            // that does not exist.
            if (TextUtils.isEmpty(gallery.thumbnailPath) || !fileExists( gallery.thumbnailPath)) {
                try {
                    // On Q or later the path is turned into a media Uri before loading; older
                    // versions load the path directly.
                    if (CommonUtils.isAndroidQOrLater()) {
                        ImageUtils.loadObjectImage(context,
                                StorageUtils.getMediaUriByPath(gallery.imagePath),
                                item.thumbnail, requestOptions, null);
                    } else {
                        ImageUtils.loadObjectImage(context,
                                gallery.imagePath,
                                item.thumbnail, requestOptions, null);
                    }
                } catch (Exception e) {
                    // Errors are only printed, and the view keeps whatever it showed before.
                    e.printStackTrace();
                }
            } else {
                try {
                    if (CommonUtils.isAndroidQOrLater()) {
                        ImageUtils.loadObjectImage(context,
                                StorageUtils.getMediaUriByPath(gallery.thumbnailPath),
                                item.thumbnail, requestOptions, null);
                    } else {
                        ImageUtils.loadObjectImage(context,
                                gallery.thumbnailPath,
                                item.thumbnail, requestOptions, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_image_list, parent, false);
        // Rows come from item_image_list; the holder binds its views when it is built.
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_thumbnail)
        ImageView thumbnail;

        @BindView(R.id.rl_item)
        RelativeLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
