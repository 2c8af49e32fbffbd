/*
 * Connects GreetingCardActivity to its layout. The constructor looks up each required view by id,
 * stores it in the matching activity field and routes the continue and back buttons to the
 * activity's onClick through debouncing listeners. unbind reverses this by clearing every field
 * and detaching both listeners. The binding is single use: a second unbind throws
 * IllegalStateException.
 */
package com.obrilor.remotecontrol.tools.greetingcard;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.blessing.greetingcard.GreetingCardTabButtonLayout;

public class GreetingCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private GreetingCardActivity activity;

  /**
   * Kept only so unbind can remove the click listeners attached here.
   */
  private View continueView;
  private View backView;

  @UiThread
  public GreetingCardActivity_ViewBinding(GreetingCardActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GreetingCardActivity_ViewBinding(final GreetingCardActivity activity, View source) {
    this.activity = activity;
    activity.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitleTextView'", TextView.class);
    // One lookup serves both the continue field and its click handler, so the description names
    // both uses.
    View view = Utils.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mContinueTextView' and method 'onClick'");
    activity.mContinueTextView = Utils.castView(view, R.id.greetingcard_textview_right, "field 'mContinueTextView'", TextView.class);
    continueView = view;
    // The debouncing listener forwards clicks to onClick while filtering out rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.mGreetingCardImageView = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_imageview, "field 'mGreetingCardImageView'", ImageView.class);
    activity.mToEditText = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_to, "field 'mToEditText'", EditText.class);
    activity.mFromLayout = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_fromlayout, "field 'mFromLayout'", LinearLayout.class);
    activity.mContentEditText = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_input, "field 'mContentEditText'", EditText.class);
    activity.mInputLayout = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_inputlayout, "field 'mInputLayout'", LinearLayout.class);
    activity.mFromEditText = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_from, "field 'mFromEditText'", EditText.class);
    activity.mToLayout = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_tolayout, "field 'mToLayout'", LinearLayout.class);
    activity.mGreetingCardTabButtonLayout = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_tabbtnlayout, "field 'mGreetingCardTabButtonLayout'", GreetingCardTabButtonLayout.class);
    activity.mBottomFrameLayout = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_fragmentlayout, "field 'mBottomFrameLayout'", FrameLayout.class);
    activity.mGreetingcardImageLayout = Utils.findRequiredViewAsType(source, R.id.greetingcard_edit_imageviewlayout, "field 'mGreetingcardImageLayout'", RelativeLayout.class);
    activity.mTopView = Utils.findRequiredView(source, R.id.greetingcard_edit_toplayout, "field 'mTopView'");
    // The back button gets no field; only its click is wired.
    view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GreetingCardActivity target = activity;
    // Fails fast if the bindings have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleTextView = null;
    target.mContinueTextView = null;
    target.mGreetingCardImageView = null;
    target.mToEditText = null;
    target.mFromLayout = null;
    target.mContentEditText = null;
    target.mInputLayout = null;
    target.mFromEditText = null;
    target.mToLayout = null;
    target.mGreetingCardTabButtonLayout = null;
    target.mBottomFrameLayout = null;
    target.mGreetingcardImageLayout = null;
    target.mTopView = null;

    // Removing the listeners drops their references to the activity.
    continueView.setOnClickListener(null);
    continueView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
