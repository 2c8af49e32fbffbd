package com.obrilor.remotecontrol.tools.greetingcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

/**
 * Binds the send screen's views and routes every click to onClick through debouncing listeners.
 */
public class GreetingCardSendActivity_ViewBinding implements Unbinder {
  private GreetingCardSendActivity target;

  private final View[] clickViews = new View[6];

  @UiThread
  public GreetingCardSendActivity_ViewBinding(GreetingCardSendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GreetingCardSendActivity_ViewBinding(final GreetingCardSendActivity target, View source) {
    this.target = target;
    target.mTopView = Utils.findRequiredView(source, R.id.top_bar, "field 'mTopView'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitleTextView'", TextView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_right, "field 'mSaveBtn'", TextView.class);
    target.mGreetingCardLayout = Utils.findRequiredViewAsType(source, R.id.greetingcard_sending_imglayout, "field 'mGreetingCardLayout'", RelativeLayout.class);
    target.mIvCard = Utils.findRequiredViewAsType(source, R.id.iv_greeting_card, "field 'mIvCard'", ImageView.class);
    target.mTVNameTextView = Utils.findRequiredViewAsType(source, R.id.greetingcard_sending_othertv, "field 'mTVNameTextView'", TextView.class);
    int[] ids = {R.id.greetingcard_button_back, R.id.greetingcard_sending_sendbtn, R.id.greetingcard_textview_right,
        R.id.greetingcard_sending_othertv, R.id.greetingcard_sending_previewbtn, R.id.greetingcard_sending_imglayout};
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetingCardSendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mTitleTextView = null;
    target.mSaveBtn = null;
    target.mGreetingCardLayout = null;
    target.mIvCard = null;
    target.mTVNameTextView = null;
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
