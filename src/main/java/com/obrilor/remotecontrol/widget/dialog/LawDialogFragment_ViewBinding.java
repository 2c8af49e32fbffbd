/*
 * Connects LawDialogFragment to its inflated layout. It finds the progress bar and WebView and
 * assigns them to the fragment's fields, then attaches click listeners on the agree and disagree
 * buttons that forward to onViewClicked. unbind undoes all of this and can run only once.
 */
package com.obrilor.remotecontrol.widget.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class LawDialogFragment_ViewBinding implements Unbinder {
    private LawDialogFragment target;

    /**
     * Kept only so that unbind can remove the listeners set on these buttons.
     */
    private View lawAgreeView;
    private View lawDisagreeView;

    @UiThread
    public LawDialogFragment_ViewBinding(final LawDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        // findRequiredView throws if the id is missing from the layout. The description string
        // only names the binding in that error message.
        view = Utils.findRequiredView(source, R.id.law_agree, "method 'onViewClicked'");
        lawAgreeView = view;
        // The debouncing listener ignores taps that arrive in quick succession and passes the
        // tapped view through, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.law_disagree, "method 'onViewClicked'");
        lawDisagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws. Otherwise the fragment's view fields
        // are cleared and both listeners are detached.
        LawDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mProgressBar = null;
        target.mWebView = null;

        lawAgreeView.setOnClickListener(null);
        lawAgreeView = null;
        lawDisagreeView.setOnClickListener(null);
        lawDisagreeView = null;
    }
}
