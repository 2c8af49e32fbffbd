/*
 * Binds VoiceRecorderLayout: it finds the image and the label inside a source view and assigns
 * them to the layout's fields, and unbind nulls those fields again.
 */
package com.obrilor.remotecontrol.tvcontroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VoiceRecorderLayout_ViewBinding implements Unbinder {
  private VoiceRecorderLayout target;

  /**
   * Uses the layout itself as the source, which matches ButterKnife.bind(this) in initView.
   */
  @UiThread
  public VoiceRecorderLayout_ViewBinding(VoiceRecorderLayout target) {
    this(target, target);
  }

  @UiThread
  public VoiceRecorderLayout_ViewBinding(VoiceRecorderLayout target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has the wrong type.
    target.mVoice = Utils.findRequiredViewAsType(source, R.id.audio_recorder_voice, "field 'mVoice'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.audio_recorder_text, "field 'mLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRecorderLayout target = this.target;
    // A second unbind throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoice = null;
    target.mLabel = null;
  }
}
