/*
 * Shows image thumbnails in a RecyclerView. Each cell loads its picture from a local file path
 * through ImageLoaderUtils, and a tap reports the cell's index to the OnGridItemClickListener. The
 * list is held by reference and is swapped through setItems, which also refreshes the view.
 */
package com.obrilor.remotecontrol.adapter;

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

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.model.CustomGallery;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * A single options object is shared by every adapter instance and every bind.
	 */
	static DisplayImageOptions displayOptions = ImageLoaderUtils.getDefaultOptions();
	private ArrayList<CustomGallery> items = null;
	private OnGridItemClickListener gridListener = null;


	public GalleryAdapter(OnGridItemClickListener listener, ArrayList<CustomGallery> items) {
		this.gridListener = listener;
		this.items = items;
	}

	public void setItems(ArrayList<CustomGallery> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public CustomGallery getItem(int position) {
		// Returns null when no list is set or the position is past the end.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_list, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		ViewHolder holder = (ViewHolder) viewHolder;
		// A null list never reaches this line, since getItemCount reports 0 in that case.
		CustomGallery item = items.get(i);
		if (item != null) {
			holder.item.setOnClickListener(v -> onItemViewClick(i, v));
			if (!TextUtils.isEmpty(item.thumbnailPath) && fileExists(item.thumbnailPath)) {
				try {
					// Even a zero delay defers the load to a later pass of the looper of the
					// thread that created the Handler, so it runs after the bind returns.
					Handler handler = new Handler();
					handler.postDelayed(() -> ImageLoaderUtils.displayImage(
							ImageDownloader.Scheme.FILE.wrap(item.thumbnailPath), holder.thumbnail, displayOptions, null), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					Handler handler = new Handler();
					handler.postDelayed(() -> ImageLoaderUtils.displayImage(
							ImageDownloader.Scheme.FILE.wrap(item.imagePath), holder.thumbnail, displayOptions, null), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	void onItemViewClick(int i, View view) {
		if (gridListener != null) {
			gridListener.onGridItemClick(i);
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public interface OnGridItemClickListener {
		void onGridItemClick(int index);
	}


	public class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.rl_item)
		RelativeLayout item;

		@Bind(R.id.iv_thumbnail)
		ImageView thumbnail;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}


	/**
	 * A plain File.exists check on the given path.
	 */
	public static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
}
