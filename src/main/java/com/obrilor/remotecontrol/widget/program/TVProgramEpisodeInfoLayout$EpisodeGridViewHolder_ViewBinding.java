/*
 * Copies the grid episode cell's four views into an EpisodeGridViewHolder and clears them again.
 * The constructor looks each id up in the given item view and casts it. ButterKnife's lookup
 * throws an IllegalStateException naming the field when an id is missing or has the wrong type.
 * unbind nulls the same fields and the holder reference, so it can succeed only once per binding.
 */
package com.obrilor.remotecontrol.widget.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class TVProgramEpisodeInfoLayout$EpisodeGridViewHolder_ViewBinding implements Unbinder {
  private TVProgramEpisodeInfoLayout.EpisodeGridViewHolder mHolder;

  @UiThread
  public TVProgramEpisodeInfoLayout$EpisodeGridViewHolder_ViewBinding(TVProgramEpisodeInfoLayout.EpisodeGridViewHolder holder,
      View source) {
    this.mHolder = holder;

    holder.mImageFrame = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_eposide_gridview_frame, "field 'mImageFrame'", ImageView.class);
    holder.mEpisodeTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_eposide_gridview_num, "field 'mEpisodeTextView'", TextView.class);
    holder.mImageMark = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_eposide_gridview_mark, "field 'mImageMark'", ImageView.class);
    holder.mLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVProgramEpisodeInfoLayout.EpisodeGridViewHolder holder = this.mHolder;
    // A second unbind finds the reference already null and throws instead of clearing the fields
    // twice.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.mHolder = null;

      holder.mImageFrame = null;
      holder.mEpisodeTextView = null;
      holder.mImageMark = null;
      holder.mLayout = null;
  }
}
