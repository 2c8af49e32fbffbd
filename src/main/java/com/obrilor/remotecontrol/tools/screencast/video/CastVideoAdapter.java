/*
 * Shows media items as rows with a thumbnail, name, duration and a mark on the row whose position
 * equals DlnaManager's currentIndex. The adapter keeps its own list: the constructor copies the
 * given items, addItems appends, and clearItems empties. None of these notify the RecyclerView, so
 * callers must do so for changes to show. Thumbnail taps report the row position to
 * OnItemClickListener.
 */
package com.obrilor.remotecontrol.tools.screencast.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.dlna.core.common.upnp.MediaItem;

import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.connect.DlnaManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.StorageUtils;
import com.obrilor.remotecontrol.widget.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class CastVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The load options are static, so every adapter instance shares one set.
   */
  private static RequestOptions requestOptions = ImageUtils.createDefaultOptions();

  private List<MediaItem> items = new ArrayList<>();
  private OnItemClickListener listener;
  private Context context;

  public void clearItems() {
    items.clear();
  }

  public MediaItem getItem(int position) {
    // Positions at or past the end return null instead of throwing.
    if(items != null && items.size() > position){
      return items.get(position);
    }
    return null;
  }

  public void addItems(List<MediaItem> items) {
    // Inserting at the current size appends the new items after the existing ones.
    this.items.addAll(this.items.size(), items);
  }

  public CastVideoAdapter(Context context, OnItemClickListener listener, ArrayList<MediaItem> items) {
    this.listener = listener;
    if(items != null){
      this.items.addAll(items);
    }
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    final MediaItem mediaObject = items.get(position);
    if (mediaObject == null) {
      return;
    }
    // The lambda captures the position at bind time, so the listener gets the index the row had
    // when it was last bound.
    viewHolder.ivThumbnail.setOnClickListener(view -> dispatchItemClick(position, view));
    viewHolder.rlVideoContent.setVisibility(View.VISIBLE);
    viewHolder.tvTime.setText(mediaObject.getDuration());

    // Visibility is reset on every bind because recycled rows may carry INVISIBLE from a previous
    // item.
    viewHolder.ivSelect.setVisibility(View.VISIBLE);

    viewHolder.tvVideoName.setText(mediaObject.getName());

    // Only the row at currentIndex shows the selected icon. A currentIndex of -1 marks no row.
    if (position == DlnaManager.getInstance().currentIndex) {
      viewHolder.ivSelect.setImageResource(R.drawable.icon_choice_selected);
    } else {
      viewHolder.ivSelect.setVisibility(View.INVISIBLE);
    }

    String path = mediaObject.getPath();
    if (!TextUtils.isEmpty(path)) {
      try {
        // On Android Q and later, the thumbnail is loaded from a media Uri resolved from the path
        // rather than from the raw path. Load errors are printed and the image view is left as it
        // was.
        if (CommonUtils.isAndroidQOrLater()) {
          ImageUtils.loadObjectImage(context, StorageUtils.getMediaUriByPath(path), viewHolder.ivThumbnail, requestOptions, null);
        } else {
          ImageUtils.loadObjectImage(context, path, viewHolder.ivThumbnail, requestOptions, null);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Clearing the pending Glide request and the drawable keeps a recycled row from showing an
      // earlier item's thumbnail.
      GlideHelper.getRequestManager(context).clear(viewHolder.ivThumbnail);
      viewHolder.ivThumbnail.setImageDrawable(null);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Rows are inflated with the constructor's context, not the parent's.
    View v = LayoutInflater.from(context).inflate(R.layout.item_cast_video, parent, false);
    return new ViewHolder(v);
  }

  private void dispatchItemClick(final int position, View view) {
    if (listener != null) {
      listener.onItemClick(position);
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_thumbnail)
    ImageView ivThumbnail;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.rl_video_content)
    LinearLayout rlVideoContent;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_time)
    TextView tvTime;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnItemClickListener {

    void onItemClick(int position);
  }
}
