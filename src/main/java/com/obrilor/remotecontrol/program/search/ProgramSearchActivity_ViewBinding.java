/*
 * Connects ProgramSearchActivity to its layout. The constructor finds each bound view by id under
 * a root view, stores it in the activity's package-private field and attaches click listeners that
 * call the four click handlers; unbind reverses this. A missing view or one of the wrong type
 * makes the lookup throw with the field or method description given. The four clickable views are
 * kept so unbind can detach their listeners.
 */
package com.obrilor.remotecontrol.program.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class ProgramSearchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there to detect a second call.
   */
  private ProgramSearchActivity target;

  private View clearBtnView;
  private View errorTextView;
  private View voiceBtnView;
  private View backBtnView;

  @UiThread
  public ProgramSearchActivity_ViewBinding(ProgramSearchActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgramSearchActivity_ViewBinding(final ProgramSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_edit, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ic_clear, "field 'mClearBtn' and method 'clearSearchEdit'");
    target.mClearBtn = Utils.castView(view, R.id.ic_clear, "field 'mClearBtn'", ImageView.class);
    clearBtnView = view;
    // DebouncingOnClickListener drops a click that follows another in quick succession, so
    // clearSearchEdit runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) { target.clearSearchEdit(); }
    });
    view = Utils.findRequiredView(source, R.id.tvprogram_search_errortext, "field 'mErrorTextView' and method 'onErrorTextClick'");
    target.mErrorTextView = Utils.castView(view, R.id.tvprogram_search_errortext, "field 'mErrorTextView'", TextView.class);
    errorTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) { target.onErrorTextClick(); }
    });
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.progress_loading_more, "field 'mLoadingBar'", ProgressBar.class);
    target.mTVProgramLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_search_layout, "field 'mTVProgramLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ic_voice, "field 'mVoiceBtn' and method 'onVoiceBtnClick'");
    target.mVoiceBtn = Utils.castView(view, R.id.ic_voice, "field 'mVoiceBtn'", ImageView.class);
    voiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) { target.onVoiceBtnClick(); }
    });
    target.mSearchLayout = Utils.findRequiredView(source, R.id.tvprogram_top_layout, "field 'mSearchLayout'");
    // The back button is bound only to goBack, with no field.
    view = Utils.findRequiredView(source, R.id.btn_head_bar_left, "method 'goBack'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) { target.goBack(); }
    });
  }

  /**
   * Nulls the activity's view fields and removes every listener. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProgramSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mClearBtn = null;
    target.mErrorTextView = null;
    target.mLoadingBar = null;
    target.mTVProgramLayout = null;
    target.mVoiceBtn = null;
    target.mSearchLayout = null;

    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    errorTextView.setOnClickListener(null);
    errorTextView = null;
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
