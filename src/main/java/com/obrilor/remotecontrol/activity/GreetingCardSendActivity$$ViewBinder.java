/*
 * Connects the greeting-card send screen's layout views to its fields and click handler. bind
 * looks up each view by resource ID. It stores six of them in the target's fields and attaches a
 * listener to six clickable views, and every listener forwards the clicked view to the target's
 * single onClick method. unbind clears the same six fields but leaves the listeners in place. bind
 * must run before the target touches any of these fields, which the activity ensures by calling
 * ButterKnife.bind right after setContentView.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class GreetingCardSendActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.GreetingCardSendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field or method in its description
   * string if the ID is absent from source, so a layout edit that drops one of these IDs breaks
   * binding at once rather than leaving a null field. Where a view is both stored and clickable,
   * the same view reference is reused for the cast and for the listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.greetingcard_textview_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.greetingcard_textview_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = finder.castView(view, R.id.greetingcard_textview_right, "field 'mSaveBtn'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled. The activity's own fast-click check in onClick filters repeated taps further.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.greetingcard_sending_othertv, "field 'mTVNameTextView' and method 'onClick'");
    target.mTVNameTextView = finder.castView(view, R.id.greetingcard_sending_othertv, "field 'mTVNameTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.greetingcard_sending_imglayout, "field 'mGreetingCardLayout' and method 'onClick'");
    target.mGreetingCardLayout = finder.castView(view, R.id.greetingcard_sending_imglayout, "field 'mGreetingCardLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The field is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.top_bar, "field 'mTopView'");
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.iv_greeting_card, "field 'mIvCard'");
    target.mIvCard = finder.castView(view, R.id.iv_greeting_card, "field 'mIvCard'");
    view = finder.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.greetingcard_sending_sendbtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.greetingcard_sending_previewbtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; views bound purely for clicks have no field to clear.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mSaveBtn = null;
    target.mTVNameTextView = null;
    target.mGreetingCardLayout = null;
    target.mTopView = null;
    target.mIvCard = null;
  }
}
