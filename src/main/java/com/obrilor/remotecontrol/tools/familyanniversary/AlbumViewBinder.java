/*
 * Draws the album cells of the anniversary grid. Each GalleryItem is a local image, an add tile or
 * a filler, and binding shows the matching part of one shared cell layout. Images load through a
 * runnable posted to the message queue. Every tap on a cell goes to the AlbumClickListener given
 * at construction, after a fast-click check.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumViewBinder extends ItemViewBinder<GalleryItem, AlbumViewBinder.AlbumViewHolder> {
    private Context context;
    /**
     * Built once in the constructor with a placeholder drawable and disk caching, then reused for
     * every image load.
     */
    private RequestOptions imageOptions;
    private AlbumClickListener listener;

    public interface AlbumClickListener {
        void onAlbumClick(GalleryItem album);
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.family_anniversary_album_img)
        ImageView mImg;
        @BindView(R.id.family_anniversary_album_layout)
        RelativeLayout mLayout;
        @BindView(R.id.family_anniversary_album_add_layout)
        RelativeLayout mAddLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public AlbumViewBinder(Context cxt, AlbumClickListener listener) {
        this.context = cxt;
        this.imageOptions = ImageUtils.createPlaceholderOptionsDiskCache(R.drawable.channel_media_default);
        this.listener = listener;
    }

    @NonNull
    @Override
    protected AlbumViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_family_anniversary_album,
                parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull AlbumViewHolder holder, @NonNull final GalleryItem item) {
        if (null == holder || null == item) {
            return;
        }
        // Both parts start hidden because a recycled holder may still show the previous item's
        // state. A filler item leaves both hidden, which gives an empty cell.
        holder.mImg.setVisibility(View.INVISIBLE);
        holder.mAddLayout.setVisibility(View.INVISIBLE);
        // The tag records which item this holder currently shows, so the deferred load below can
        // tell whether the holder was rebound in the meantime.
        holder.itemView.setTag(item);

        if (GalleryItem.TYPE_IMAGE == item.getType()) {// 图片
            // A Handler built without a looper posts to the current thread's queue. Even with a
            // zero delay, the load runs only after this bind has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Identity check: if the holder was recycled for another item before the
                    // runnable ran, the load is dropped so this picture never lands in the new
                    // cell.
                    if (holder.itemView.getTag() != item) {
                        return;
                    }
                    Object pathObject = item.getGallery().imagePath;
                    // When CommonUtils.isAndroidQOrLater holds, the plain path is replaced by the
                    // Uri that StorageUtils.getMediaUriByPath returns for it. Otherwise the path
                    // string itself is handed to the image loader.
                    if (CommonUtils.isAndroidQOrLater()) {
                        pathObject = StorageUtils.getMediaUriByPath(item.getGallery().imagePath);
                    }
                    ImageUtils.loadObjectImage(context, pathObject, holder.mImg, imageOptions, null);
                    holder.mImg.setVisibility(View.VISIBLE);
                }
            }, 0L);

        } else if (GalleryItem.TYPE_ADD == item.getType()) {// 加号
            holder.mAddLayout.setVisibility(View.VISIBLE);
        }

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that UiUtils.isFastClick flags are dropped before the listener sees them.
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (null != listener) {
                    listener.onAlbumClick(item);
                }
            }
        });
    }
}
