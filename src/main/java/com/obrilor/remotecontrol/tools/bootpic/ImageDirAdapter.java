package com.obrilor.remotecontrol.tools.bootpic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.model.CustomGalleryFolder;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per photo folder: its title plus up to four preview thumbnails of its images.
 * clear() and addItems() send no change notification; the caller notifies the RecyclerView.
 */
public class ImageDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static RequestOptions requestOptions = ImageUtils.createDefaultOptions();

    private final Context context;
    private final OnItemClickListener listener;
    private final List<CustomGalleryFolder> folders = new ArrayList<>();

    /**
     * items may be null. Its elements are copied, not kept.
     */
    public ImageDirAdapter(Context context, ArrayList<CustomGalleryFolder> items, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        if (items != null) {
            folders.addAll(items);
        }
    }

    public void clear() {
        folders.clear();
    }

    public void addItems(List<CustomGalleryFolder> items) {
        folders.addAll(folders.size(), items);
    }

    /**
     * Returns null when position is at or past the end.
     */
    public CustomGalleryFolder getItem(int position) {
        return folders.size() > position ? folders.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_dir, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CustomGalleryFolder folder = folders.get(position);
        if (folder != null) {
            // The click reports the position captured when this row was bound.
            viewHolder.item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            if (!TextUtils.isEmpty(folder.path)) {
                viewHolder.title.setText(folder.path);
            } else {
                // A folder with an empty path gets a fixed title instead.
                viewHolder.title.setText("最近照片");
            }
            // Fills the slots in order from the first images and clears unused slots, so a
            // recycled row keeps no thumbnail of an earlier folder. Images after the fourth are
            // never shown.
            List<CustomGallery> datas = folder.datas;
            ImageView[] slots = {viewHolder.iv1, viewHolder.iv2, viewHolder.iv3, viewHolder.iv4};
            for (int i = 0; i < slots.length; i++) {
                bindGalleryImage(datas != null && datas.size() > i ? datas.get(i) : null, slots[i]);
            }
        }
    }

    /**
     * A null image clears the slot with resource 0.
     */
    private void bindGalleryImage(CustomGallery galleryImage, ImageView view) {
        if (null == galleryImage || TextUtils.isEmpty(galleryImage.imagePath)) {
            view.setImageResource(0);
        } else if (CommonUtils.isAndroidQOrLater()) {
            ImageUtils.loadObjectImage(context, StorageUtils.getMediaUriByPath(galleryImage.imagePath), view, requestOptions, null);
        } else {
            ImageUtils.loadObjectImage(context, galleryImage.imagePath, view, requestOptions, null);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout item;
        final ImageView iv1;
        final ImageView iv2;
        final ImageView iv3;
        final ImageView iv4;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.rl_item);
            iv1 = view.findViewById(R.id.iv_1);
            iv2 = view.findViewById(R.id.iv_2);
            iv3 = view.findViewById(R.id.iv_3);
            iv4 = view.findViewById(R.id.iv_4);
            title = view.findViewById(R.id.tv_title);
        }
    }
}
