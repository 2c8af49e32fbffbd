/*
 * Binds ProgramSearchActivity's view fields to layout views by id, and wires four click listeners
 * to the activity's handler methods through ButterKnife's DebouncingOnClickListener. bind must run
 * after the layout is set; unbind clears the seven fields afterwards.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class ProgramSearchActivity$$ViewBinder<T extends ProgramSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted description
    // names the field or method it was needed for.
    view = finder.findRequiredView(source, R.id.tvprogram_search_edit, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.tvprogram_search_edit, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.ic_clear, "field 'mClearBtn' and method 'clearSearchEdit'");
    target.mClearBtn = finder.castView(view, R.id.ic_clear, "field 'mClearBtn'");
    // The listener captures the final target, so each click calls the handler on the activity that
    // was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.tvprogram_search_errortext, "field 'mErrorTextView' and method 'onErrorTextClick'");
    target.mErrorTextView = finder.castView(view, R.id.tvprogram_search_errortext, "field 'mErrorTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_loading_more, "field 'mLoadingBar'");
    target.mLoadingBar = finder.castView(view, R.id.progress_loading_more, "field 'mLoadingBar'");
    view = finder.findRequiredView(source, R.id.tvprogram_search_layout, "field 'mTVProgramLayout'");
    target.mTVProgramLayout = finder.castView(view, R.id.tvprogram_search_layout, "field 'mTVProgramLayout'");
    view = finder.findRequiredView(source, R.id.ic_voice, "field 'mVoiceBtn' and method 'onVoiceBtnClick'");
    target.mVoiceBtn = finder.castView(view, R.id.ic_voice, "field 'mVoiceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvprogram_top_layout, "field 'mSearchLayout'");
    // mSearchLayout is declared as a plain View, so no cast is needed here.
    target.mSearchLayout = view;
    // The back button is only wired to goBack and is not stored in any field.
    view = finder.findRequiredView(source, R.id.btn_head_bar_left, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override 
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay on the views.
    target.mSearchEditText = null;
    target.mClearBtn = null;
    target.mErrorTextView = null;
    target.mLoadingBar = null;
    target.mTVProgramLayout = null;
    target.mVoiceBtn = null;
    target.mSearchLayout = null;
  }
}
