/*
 * A RecyclerView adapter that lists gallery folders. Each row shows the folder path, or a fixed
 * label when the path is empty, and up to four images from the folder's first entries, loaded from
 * local files through the image loader. A click on a row is passed to GridItemClickListener as
 * that row's position. The folder list is held by reference, and setFolders replaces it and
 * rebinds every row. The ViewHolder fields are filled by the ButterKnife binder.
 */
package com.obrilor.remotecontrol.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.model.CustomGalleryFolder;
import com.obrilor.remotecontrol.utils.FileUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class ImageDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fetched once in the constructor and reused for every image this adapter loads.
     */
    private DisplayImageOptions displayOptions;

    private GridItemClickListener listener;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<CustomGalleryFolder> folders;

    public ImageDirAdapter(List<CustomGalleryFolder> datas, GridItemClickListener listener) {
        displayOptions = ImageLoaderUtils.getDisplayOptions();
        this.folders = datas;
        this.listener = listener;
    }

    /**
     * Without notifyDataSetChanged, visible rows would keep showing the previous list's folders.
     */
    public void setFolders(List<CustomGalleryFolder> datas) {
        this.folders = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing when the list is null or position is at or past its size.
     */
    public CustomGalleryFolder getFolder(int position) {
        return folders != null && folders.size() > position ? folders.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the item layout's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_dir, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Has no bounds check and relies on RecyclerView asking only for positions below
        // getItemCount. A null entry skips all binding for the row.
        final CustomGalleryFolder folder = folders.get( position);
        if (folder != null) {
            // The lambda captures the position at bind time, and a click reports that index.
            viewHolder.item.setOnClickListener(v -> notifyGridItemClick(position, v));

            if (!TextUtils.isEmpty(folder.path)) {
                viewHolder.title.setText(folder.path);
            } else {
                // Shown when the folder path is null or empty.
                viewHolder.title.setText("最近照片");
            }

            List<CustomGallery> datas = folder.datas;
            // All four image views are set on every bind, and null clears the unused slots, so a
            // recycled row never keeps an earlier folder's image. For example, with 2 entries iv1
            // and iv2 show them and iv3 and iv4 are cleared; with 7 entries the first four are
            // shown.
            if (datas != null && datas.size() > 0) {
                if (datas.size() == 1) {
                    bindGalleryImage( datas.get(0), viewHolder.iv1);
                    bindGalleryImage( null, viewHolder.iv2);
                    bindGalleryImage( null, viewHolder.iv3);
                    bindGalleryImage( null, viewHolder.iv4);
                }
                if (datas.size() == 2) {
                    bindGalleryImage( datas.get(0), viewHolder.iv1);
                    bindGalleryImage( datas.get( 1), viewHolder.iv2);
                    bindGalleryImage( null, viewHolder.iv3);
                    bindGalleryImage( null, viewHolder.iv4);
                }
                if (datas.size() == 3) {
                    bindGalleryImage( datas.get(0), viewHolder.iv1);
                    bindGalleryImage( datas.get( 1), viewHolder.iv2);
                    bindGalleryImage( datas.get( 2), viewHolder.iv3);
                    bindGalleryImage( null, viewHolder.iv4);
                }
                if (datas.size() >= 4) {
                    bindGalleryImage( datas.get(0), viewHolder.iv1);
                    bindGalleryImage( datas.get( 1), viewHolder.iv2);
                    bindGalleryImage( datas.get( 2), viewHolder.iv3);
                    bindGalleryImage( datas.get( 3), viewHolder.iv4);
                }
            } else {
                bindGalleryImage( null, viewHolder.iv1);
                bindGalleryImage( null, viewHolder.iv2);
                bindGalleryImage( null, viewHolder.iv3);
                bindGalleryImage( null, viewHolder.iv4);
            }
        }
    }
    /**
     * Does nothing when no listener was supplied.
     */
    void notifyGridItemClick(int position, View view) {
        if ( listener != null) {
            listener.onGridItemClick( position);
        }
    }

    /**
     * A null entry clears the view with resource id 0. Both branches load imagePath, so the
     * thumbnail check does not change which file is shown.
     */
    private void bindGalleryImage( CustomGallery galleryImage, ImageView view) {
        if ( null == galleryImage) {
            view.setImageResource( 0);
        } else {
            if (!TextUtils.isEmpty( galleryImage.thumbnailPath) && FileUtils.fileExists( galleryImage.thumbnailPath)) {
                loadImage(galleryImage.imagePath, view);
            } else {
                loadImage(galleryImage.imagePath, view);
            }
        }
    }

    /**
     * Wraps the path as a file-scheme URI for the image loader. An empty or null path clears the
     * view instead.
     */
    private void loadImage(String filePath, ImageView view) {
        if (TextUtils.isEmpty(filePath)) {
            view.setImageResource(0);
        } else {
            ImageLoaderUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), view, displayOptions, null);
        }
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size() ;
    }

    /**
     * Receives the adapter position of the clicked folder row.
     */
    public interface GridItemClickListener {

        void onGridItemClick(final int position);

    }

    /**
     * The fields are package-private so the generated binder can assign them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_item)
        RelativeLayout item;
        @Bind(R.id.iv_1)
        ImageView iv1;
        @Bind(R.id.iv_2)
        ImageView iv2;
        @Bind(R.id.iv_3)
        ImageView iv3;
        @Bind(R.id.iv_4)
        ImageView iv4;
        @Bind(R.id.tv_title)
        TextView title;

        public ViewHolder(View view) {
            super(view);
            // Fills each @Bind field from the view with the matching id inside this row.
            ButterKnife.bind(this, view);
        }
    }
}
