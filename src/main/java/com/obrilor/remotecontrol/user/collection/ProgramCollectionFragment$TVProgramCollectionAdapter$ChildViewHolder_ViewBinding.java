/*
 * Binds the seven row views of a favourites list item into the ChildViewHolder fields by resource
 * id, and clears them again in unbind. The constructor must run first, and unbind may run only
 * once.
 */
package com.obrilor.remotecontrol.user.collection;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramCollectionFragment$TVProgramCollectionAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ProgramCollectionFragment.TVProgramCollectionAdapter.ChildViewHolder target;

  @UiThread
  public ProgramCollectionFragment$TVProgramCollectionAdapter$ChildViewHolder_ViewBinding(
      ProgramCollectionFragment.TVProgramCollectionAdapter.ChildViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so the row layout must contain all seven ids with these types.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_left_icon, "field 'mImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_left_text, "field 'mNameTextView'", TextView.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_left_msg, "field 'mFrom'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_left_time, "field 'mTime'", TextView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_left_btnlayout, "field 'mBtnLayout'", LinearLayout.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_left_playbtn, "field 'mPlayBtn'", Button.class);
    target.mVodBtn = Utils.findRequiredViewAsType(source, R.id.tvprogram_collection_left_remoteplaybtn, "field 'mVodBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramCollectionFragment.TVProgramCollectionAdapter.ChildViewHolder target = this.target;
    // A second call fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references releases the row views even if the holder object stays reachable.
    target.mImageView = null;
    target.mNameTextView = null;
    target.mFrom = null;
    target.mTime = null;
    target.mBtnLayout = null;
    target.mPlayBtn = null;
    target.mVodBtn = null;
  }
}
