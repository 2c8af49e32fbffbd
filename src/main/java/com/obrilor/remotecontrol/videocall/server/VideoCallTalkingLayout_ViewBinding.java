/*
 * Connects a VideoCallTalkingLayout to its inflated views. The constructor fills the layout's
 * eight view fields from ids in source. It gives the four buttons click listeners that all call
 * the layout's onClick, which tells them apart by id. Every lookup is required, so ButterKnife's
 * Utils throws when an id is missing or its view has another type. unbind reverses this once,
 * clearing fields and listeners; a second call throws IllegalStateException.
 */
package com.obrilor.remotecontrol.videocall.server;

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
import com.obrilor.remotecontrol.widget.IconFontTextView;
import com.obrilor.remotecontrol.widget.MarqueeTextView;

public class VideoCallTalkingLayout_ViewBinding implements Unbinder {
  private VideoCallTalkingLayout target;

  /**
   * The buttons are kept only so unbind can remove their click listeners.
   */
  private View chatModeButton;

  private View hangupButton;

  private View muteButton;

  private View backButton;

  /**
   * Searches the layout itself as the view tree; the layout's own constructor binds against its
   * inflated child view instead.
   */
  @UiThread
  public VideoCallTalkingLayout_ViewBinding(VideoCallTalkingLayout target) {
    this(target, target);
  }

  @UiThread
  public VideoCallTalkingLayout_ViewBinding(final VideoCallTalkingLayout target, View source) {
    this.target = target;

    View view;
    target.mTalkingStatus = Utils.findRequiredViewAsType(source, R.id.call_talking_status, "field 'mTalkingStatus'", ImageView.class);
    target.mTalkingTime = Utils.findRequiredViewAsType(source, R.id.call_talking_time, "field 'mTalkingTime'", TextView.class);
    target.mTalkingTips = Utils.findRequiredViewAsType(source, R.id.call_talking_tips, "field 'mTalkingTips'", MarqueeTextView.class);
    target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.call_talking_tips_layout, "field 'mTipsLayout'", RelativeLayout.class);
    target.mChatmode = Utils.findRequiredViewAsType(source, R.id.call_talking_switchchatmode, "field 'mChatmode'", IconFontTextView.class);
    target.mChatmodeText = Utils.findRequiredViewAsType(source, R.id.call_talking_chatmode_text, "field 'mChatmodeText'", TextView.class);
    target.mMute = Utils.findRequiredViewAsType(source, R.id.call_talking_mute, "field 'mMute'", IconFontTextView.class);
    target.mMuteText = Utils.findRequiredViewAsType(source, R.id.call_talking_mute_text, "field 'mMuteText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_talking_chatmode_btn, "method 'onClick'");
    chatModeButton = view;
    // DebouncingOnClickListener forwards to doClick, which hands the clicked view to onClick so
    // that its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_talking_hangup, "method 'onClick'");
    hangupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_talking_mute_btn, "method 'onClick'");
    muteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_talking_back, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallTalkingLayout target = this.target;
    // Clearing target first makes unbind single-use, and this check catches a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTalkingStatus = null;
    target.mTalkingTime = null;
    target.mTalkingTips = null;
    target.mTipsLayout = null;
    target.mChatmode = null;
    target.mChatmodeText = null;
    target.mMute = null;
    target.mMuteText = null;

    // Listeners are detached so the buttons no longer hold listener objects that reference the
    // layout.
    chatModeButton.setOnClickListener(null);
    chatModeButton = null;
    hangupButton.setOnClickListener(null);
    hangupButton = null;
    muteButton.setOnClickListener(null);
    muteButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
