/*
 * Connects CategoryViewBinder.ViewHolder to its view: the constructor finds recommend_title,
 * tv_more and iv_arrow by id and stores them as title, more and arrow, and unbind sets all three
 * to null.
 */
package com.obrilor.remotecontrol.program.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class CategoryViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private CategoryViewBinder.ViewHolder target;

  @UiThread
  public CategoryViewBinder$ViewHolder_ViewBinding(CategoryViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'more'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryViewBinder.ViewHolder target = this.target;
    // Throws on a second call; target is cleared first so that any later call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.more = null;
    target.arrow = null;
  }
}
