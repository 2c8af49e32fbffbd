/*
 * Shows DLNA media items in a RecyclerView grid, inflating one layout per row and filling it from
 * the item list. The type string picks the mode: "1" shows the video panel with name, duration and
 * a selection icon driven by the shared PlaybackState position, and any other value hides that
 * panel. Thumbnails load from the item's local file path through the image helper. Taps on a
 * thumbnail are forwarded to the listener as the row position.
 */
package com.obrilor.remotecontrol.adapter;

import android.content.Context;
import android.graphics.Point;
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

import com.fun.control.dlna.model.DlnaItem;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.manager.PlaybackState;
import com.obrilor.remotecontrol.util.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class CastScreenItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Must be non-null, since both the holder constructor and onBindViewHolder call equals on it
     * and only "1" selects the video layout.
     */
    private String type;
    private OnItemClickListener listener;

    /**
     * The constructor keeps the caller's list itself, so setItems later clears and refills that
     * same list object.
     */
    private ArrayList<DlnaItem> items;
    private static DisplayImageOptions displayOptions = DisplayUtils.defaultOptions();
    private Point point = new Point(0, 0);

    public CastScreenItemAdapter(Context context, String type, OnItemClickListener listener, ArrayList<DlnaItem> items) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.items = items;
    }

    public void setItems(ArrayList<DlnaItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else if (this.items == items) {
            notifyDataSetChanged();
            return;
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null when no list is set or when position is at or beyond its size.
     */
    public DlnaItem getItem(int position) {
        if (this.items != null && this.items.size() > position) {
            return this.items.get(position);
        }
        return null;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid_cast_screen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DlnaItem didl = items.get(position);
        if (didl != null) {
            // The listener captures the position as it was at bind time, so a row moved without
            // rebinding reports its old index.
            viewHolder.ivThumbnail.setOnClickListener(v -> handleClick(position, v));
            if (type.equals("1")) {
                viewHolder.rlVideoContent.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setText(didl.getTime());
                viewHolder.ivSelect.setVisibility(View.VISIBLE);
                //赋值&设置视频名称
                viewHolder.tvVideoName.setText(didl.getTitle());
                //判断当前播放位置与ImageView的idx
                if (position == PlaybackState.getInstance().selectedPosition) {
                    // Only the row whose index equals the shared selectedPosition gets the
                    // selected icon; every other row is reset to the normal icon because holders
                    // are reused.
                    viewHolder.ivSelect.setImageResource(R.drawable.icon_choice_selected);
                } else {
                    viewHolder.ivSelect.setImageResource(R.drawable.icon_choice_normal);
                }

            }
            final String filePath = didl.getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    // A zero-delay post on a Handler for the binding thread's looper defers the
                    // image request until the current message has finished.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The local path is turned into a file-scheme URI for the image
                            // loader.
                            DisplayUtils.displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), viewHolder.ivThumbnail, displayOptions, null);
                        }
                    }, 0l);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void handleClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Visibility is fixed once per holder from the adapter's type, which the inner class
            // reads from the outer adapter.
            if (type.equals("1")) {
                rlVideoContent.setVisibility(View.VISIBLE);
                tvVideoName.setVisibility(View.VISIBLE);
            } else {
                rlVideoContent.setVisibility(View.GONE);
                tvVideoName.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
