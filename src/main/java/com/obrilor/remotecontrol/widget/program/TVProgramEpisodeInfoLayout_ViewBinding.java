/*
 * Wires the episode panel's header label, page menu, episode list and more button into
 * TVProgramEpisodeInfoLayout, and routes taps on the more button to onViewClicked. The
 * one-argument constructor uses the layout itself as the search root. That works because initViews
 * inflates the item layout into the panel before binding. unbind reverses each step, clearing the
 * fields and detaching the click listener, and throws if called twice.
 */
package com.obrilor.remotecontrol.widget.program;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.horizontalscrollmenu.HorizontalScrollMenu;

public class TVProgramEpisodeInfoLayout_ViewBinding implements Unbinder {
  private TVProgramEpisodeInfoLayout target;

  private View viewMore;

  @UiThread
  public TVProgramEpisodeInfoLayout_ViewBinding(TVProgramEpisodeInfoLayout target) {
    this(target, target);
  }

  @UiThread
  public TVProgramEpisodeInfoLayout_ViewBinding(final TVProgramEpisodeInfoLayout target,
      View source) {
    this.target = target;

    View view;
    target.mUpdateTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_eposide_num, "field 'mUpdateTextView'", TextView.class);
    target.mScrollMenu = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_eposide_menu, "field 'mScrollMenu'", HorizontalScrollMenu.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.tvprogram_mediadetail_eposide_gridview, "field 'mGridView'", RecyclerView.class);
    // The more button is fetched once as a plain View so that the same reference both fills mMore
    // and is kept for removing the click listener in unbind.
    view = Utils.findRequiredView(source, R.id.tvprogram_mediadetail_eposide_more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = Utils.castView(view, R.id.tvprogram_mediadetail_eposide_more, "field 'mMore'", TextView.class);
    viewMore = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the current
    // one; onViewClicked adds its own fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TVProgramEpisodeInfoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdateTextView = null;
    target.mScrollMenu = null;
    target.mGridView = null;
    target.mMore = null;

    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
