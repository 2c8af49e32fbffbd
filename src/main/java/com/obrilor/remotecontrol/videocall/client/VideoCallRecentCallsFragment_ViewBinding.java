/*
 * Finds the fragment's slide-delete list by id in its root view and assigns it to mListlayout,
 * then sets it to null on unbind. onCreateView creates one instance per view and onDestroyView
 * releases it.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;

public class VideoCallRecentCallsFragment_ViewBinding implements Unbinder {
  private VideoCallRecentCallsFragment target;

  @UiThread
  public VideoCallRecentCallsFragment_ViewBinding(VideoCallRecentCallsFragment target,
      View source) {
    this.target = target;

    target.mListlayout = Utils.findRequiredViewAsType(source, R.id.vc_recent_calls_listlayout, "field 'mListlayout'", ComSlideDeleteList.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCallRecentCallsFragment target = this.target;
    // A second unbind on the same instance throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListlayout = null;
  }
}
