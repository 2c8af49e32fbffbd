/*
 * Binds ImageCatalogActivity's swipe-refresh container and load-more recycler view to its fields,
 * searching the window's decor view by default, and nulls both fields on unbind.
 */
package com.obrilor.remotecontrol.tools.screencast.image;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.LoadMoreRecyclerView;

public class ImageCatalogActivity_ViewBinding implements Unbinder {
  private ImageCatalogActivity target;

  @UiThread
  public ImageCatalogActivity_ViewBinding(ImageCatalogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageCatalogActivity_ViewBinding(ImageCatalogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCatalogActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.mRecyclerView = null;
  }
}
