/*
 * Binds GreetingCardActivity's view fields to the views in the given source by resource id, and
 * sends clicks on the continue text view and the back button to the activity's onClick(View). bind
 * finds each id with findRequiredView and casts the view to the field's type with castView. unbind
 * sets the same thirteen view fields back to null so the activity no longer holds those views. The
 * back button gets a click listener but has no field, so unbind has nothing to clear for it.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class GreetingCardActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.GreetingCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description that names the field or method it serves, so ButterKnife's
   * error for a missing or mistyped view says which binding needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.greetingcard_textview_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.greetingcard_textview_title, "field 'mTitleTextView'");
    // This one view both fills mContinueTextView and receives a click listener, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mContinueTextView' and method 'onClick'");
    target.mContinueTextView = finder.castView(view, R.id.greetingcard_textview_right, "field 'mContinueTextView'");
    // DebouncingOnClickListener ignores a click that follows right after one it has just passed
    // on. It passes the clicked view on, so the activity's onClick can tell the two buttons apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.greetingcard_edit_imageview, "field 'mGreetingCardImageView'");
    target.mGreetingCardImageView = finder.castView(view, R.id.greetingcard_edit_imageview, "field 'mGreetingCardImageView'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_to, "field 'mToEditText'");
    target.mToEditText = finder.castView(view, R.id.greetingcard_edit_to, "field 'mToEditText'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_fromlayout, "field 'mFromLayout'");
    target.mFromLayout = finder.castView(view, R.id.greetingcard_edit_fromlayout, "field 'mFromLayout'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_input, "field 'mContentEditText'");
    target.mContentEditText = finder.castView(view, R.id.greetingcard_edit_input, "field 'mContentEditText'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_inputlayout, "field 'mInputLayout'");
    target.mInputLayout = finder.castView(view, R.id.greetingcard_edit_inputlayout, "field 'mInputLayout'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_from, "field 'mFromEditText'");
    target.mFromEditText = finder.castView(view, R.id.greetingcard_edit_from, "field 'mFromEditText'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_tolayout, "field 'mToLayout'");
    target.mToLayout = finder.castView(view, R.id.greetingcard_edit_tolayout, "field 'mToLayout'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_tabbtnlayout, "field 'mGreetingCardTabButtonLayout'");
    target.mGreetingCardTabButtonLayout = finder.castView(view, R.id.greetingcard_edit_tabbtnlayout, "field 'mGreetingCardTabButtonLayout'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_fragmentlayout, "field 'mBottomFrameLayout'");
    target.mBottomFrameLayout = finder.castView(view, R.id.greetingcard_edit_fragmentlayout, "field 'mBottomFrameLayout'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_imageviewlayout, "field 'mGreetingcardImageLayout'");
    target.mGreetingcardImageLayout = finder.castView(view, R.id.greetingcard_edit_imageviewlayout, "field 'mGreetingcardImageLayout'");
    view = finder.findRequiredView(source, R.id.greetingcard_edit_toplayout, "field 'mTopView'");
    // mTopView is declared as a plain View, so it is assigned without a cast.
    target.mTopView = view;
    // The back button is bound only for clicks; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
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
  }
}
