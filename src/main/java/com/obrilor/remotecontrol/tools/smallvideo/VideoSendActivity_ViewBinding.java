/*
 * Fills VideoSendActivity's bound view fields and connects the clickable views to its onClick
 * method, then detaches them again in unbind. The one-argument constructor uses the activity
 * window's decor view as the root to search. Each of the six clickable views gets a
 * DebouncingOnClickListener that forwards to target.onClick, and each is kept in a field so unbind
 * can remove its listener. unbind works once; a second call throws IllegalStateException because
 * target has been cleared.
 */
package com.obrilor.remotecontrol.tools.smallvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;

public class VideoSendActivity_ViewBinding implements Unbinder {
    private VideoSendActivity target;

    /**
     * Kept only so unbind can clear their click listeners. Four of these views (the video layout,
     * back, TV name and send) have no field in the activity.
     */
    private View viewStatusBtn;
    private View viewRight;
    private View viewVideoLayout;
    private View viewBack;
    private View viewTvnameLayout;
    private View viewSendBtn;

    @UiThread
    public VideoSendActivity_ViewBinding(VideoSendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoSendActivity_ViewBinding(final VideoSendActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is missing from the
        // layout or has another type, so the layout must contain every id looked up here.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", VideoView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.videoSeekBar, "field 'mSeekBar'", SeekBar.class);
        target.mCurTime = Utils.findRequiredViewAsType(source, R.id.videoCurTime, "field 'mCurTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.videoTotalTime, "field 'mTotalTime'", TextView.class);
        // This view both fills a field and receives clicks, so it is found once and then cast.
        View view = Utils.findRequiredView(source, R.id.video_status_btn, "field 'mStatusBtn' and method 'onClick'");
        target.mStatusBtn = Utils.castView(view, R.id.video_status_btn, "field 'mStatusBtn'", ImageView.class);
        viewStatusBtn = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled, and onClick then applies its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSeekbarLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_layout, "field 'mSeekbarLayout'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRight' and method 'onClick'");
        target.mRight = Utils.castView(view, R.id.greetingcard_textview_right, "field 'mRight'", TextView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.topView = Utils.findRequiredView(source, R.id.head_bar, "field 'topView'");
        target.mTvname = Utils.findRequiredViewAsType(source, R.id.sending_tvname, "field 'mTvname'", TextView.class);
        // Used only for clicks, so nothing is assigned to the activity.
        view = Utils.findRequiredView(source, R.id.videoviewlayout, "method 'onClick'");
        viewVideoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvname_layout, "method 'onClick'");
        viewTvnameLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sending_sendbtn, "method 'onClick'");
        viewSendBtn = view;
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
        VideoSendActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind fail at the check above.
        this.target = null;

        target.mVideoView = null;
        target.mSeekBar = null;
        target.mCurTime = null;
        target.mTotalTime = null;
        target.mStatusBtn = null;
        target.mSeekbarLayout = null;
        target.mTitle = null;
        target.mRight = null;
        target.topView = null;
        target.mTvname = null;

        // Removing the listeners means the views no longer reach the activity through
        // target.onClick after unbinding.
        viewStatusBtn.setOnClickListener(null);
        viewStatusBtn = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewVideoLayout.setOnClickListener(null);
        viewVideoLayout = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTvnameLayout.setOnClickListener(null);
        viewTvnameLayout = null;
        viewSendBtn.setOnClickListener(null);
        viewSendBtn = null;
    }
}
