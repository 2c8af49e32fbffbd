/*
 * Fills a GreetingCardVH's image, name and click layout from views looked up in the inflated card
 * row. Each lookup throws at once if the id is missing or the view has another type. unbind clears
 * all three fields so the holder stops pointing at the views.
 */
package com.obrilor.remotecontrol.tools.familyanniversary;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class GreetingCardViewBinder$GreetingCardVH_ViewBinding implements Unbinder {
  private GreetingCardViewBinder.GreetingCardVH holder;

  @UiThread
  public GreetingCardViewBinder$GreetingCardVH_ViewBinding(
      GreetingCardViewBinder.GreetingCardVH holder, View source) {
    this.holder = holder;

    // All three ids must be present in item_family_anniversary_greeting_card, or construction of
    // the holder fails.
    holder.mImg = Utils.findRequiredViewAsType(source, R.id.family_anniversary_gc_img, "field 'mImg'", ImageView.class);
    holder.mName = Utils.findRequiredViewAsType(source, R.id.family_anniversary_gc_name, "field 'mName'", TextView.class);
    holder.mLayout = Utils.findRequiredViewAsType(source, R.id.family_anniversary_gc_layout, "field 'mLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetingCardViewBinder.GreetingCardVH holder = this.holder;
    // The holder reference is cleared first, so calling unbind twice throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mImg = null;
    holder.mName = null;
    holder.mLayout = null;
  }
}
