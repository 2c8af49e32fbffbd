/*
 * Binds the views of ProgramVideoDetailActivity by looking up the header image, the name text and
 * the layout by id under a source view, by default the window's decor view, and storing them in
 * the activity's fields. Both header play buttons get debouncing click listeners that forward to
 * the activity's onViewClicked. The buttons are kept in fields so that unbind can detach those
 * listeners.
 */
package com.obrilor.remotecontrol.program.detail;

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

public class ProgramVideoDetailActivity_ViewBinding implements Unbinder {
    private ProgramVideoDetailActivity target;

    /**
     * These button fields are held only so that unbind can remove the listeners set here.
     */
    private View headerPlayBtn;
    private View headerRemotePlayBtn;

    @UiThread
    public ProgramVideoDetailActivity_ViewBinding(ProgramVideoDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProgramVideoDetailActivity_ViewBinding(final ProgramVideoDetailActivity target, View source) {
        this.target = target;
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.tvprogram_videodetail_header_img, "field 'mImageView'",
            ImageView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tvprogram_videodetail_header_name, "field 'mNameTextView'",
                TextView.class);
        target.mVideodetailLayout = Utils.findRequiredViewAsType(source, R.id.tvprogram_videodetail_layout,
            "field 'mVideodetailLayout'", RelativeLayout.class);
        View view;

        view = Utils.findRequiredView(source, R.id.tvprogram_videodetail_header_playbtn, "method 'onViewClicked'");
        headerPlayBtn = view;
        // The debouncing listener ignores a click that comes too soon after another one, on top of
        // the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvprogram_videodetail_header_remoteplaybtn, "method 'onViewClicked'");
        headerRemotePlayBtn = view;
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
        ProgramVideoDetailActivity target = this.target;
        // Calling unbind twice throws, because the first call clears the target reference.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImageView = null;
        target.mNameTextView = null;
        target.mVideodetailLayout = null;

        // Removing the listeners stops them from holding the activity through their reference to
        // target once it is unbound.
        headerPlayBtn.setOnClickListener(null);
        headerPlayBtn = null;
        headerRemotePlayBtn.setOnClickListener(null);
        headerRemotePlayBtn = null;
    }
}
