/*
 * Binds VideoCallListActivity's header, tab and no-result views to its fields. Taps on back, the
 * right button and both tab buttons go to the activity's onClick(View), each through a debouncing
 * listener. The views that take clicks are also kept here, so unbind can detach their listeners
 * after nulling the activity's fields. unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.IconFontTextView;

public class VideoCallListActivity_ViewBinding implements Unbinder {
    private VideoCallListActivity target;
    private View viewBack;
    private View viewRight;
    private View viewRecentCalls;
    private View viewContacts;

    @UiThread
    public VideoCallListActivity_ViewBinding(VideoCallListActivity target) {
        // Uses the window's decor view as the search root, so each id is looked up across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoCallListActivity_ViewBinding(final VideoCallListActivity target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.greetingcard_textview_title, "field 'mTitle'", TextView.class);
        // The right button is both the mRight field and a click source, so it is found once and
        // then cast. The description names both uses in the error raised if the lookup fails.
        View view = Utils.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRight' and method 'onClick'");
        target.mRight = Utils.castView(view, R.id.greetingcard_textview_right, "field 'mRight'", TextView.class);
        // Kept for unbind, which still needs this view to clear its listener after mRight is
        // nulled.
        this.viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                // The tapped view is passed on so onClick can branch on its id.
                target.onClick(p0);
            }
        });
        target.mContactsImg = Utils.findRequiredViewAsType(source, R.id.videocall_header_contacts_img, "field 'mContactsImg'", IconFontTextView.class);
        target.mContactsText = Utils.findRequiredViewAsType(source, R.id.videocall_header_contacts_text, "field 'mContactsText'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.videocall_header_contacts, "field 'mContactsBtn' and method 'onClick'");
        target.mContactsBtn = Utils.castView(view2, R.id.videocall_header_contacts, "field 'mContactsBtn'", LinearLayout.class);
        this.viewContacts = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecentcallsImg = Utils.findRequiredViewAsType(source, R.id.videocall_header_recentcalls_img, "field 'mRecentcallsImg'", IconFontTextView.class);
        target.mRecentcallsText = Utils.findRequiredViewAsType(source, R.id.videocall_header_recentcalls_text, "field 'mRecentcallsText'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.videocall_header_recentcalls, "field 'mRecentcallsBtn' and method 'onClick'");
        target.mRecentcallsBtn = Utils.castView(view3, R.id.videocall_header_recentcalls, "field 'mRecentcallsBtn'", LinearLayout.class);
        this.viewRecentCalls = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBtnlayout = Utils.findRequiredViewAsType(source, R.id.videocall_header_btnlayout, "field 'mBtnlayout'", LinearLayout.class);
        // mTopView is a plain View, so no cast is applied.
        target.mTopView = Utils.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
        target.mNoResultText = Utils.findRequiredViewAsType(source, R.id.no_result_text, "field 'mNoResultText'", TextView.class);
        target.mNoResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'mNoResultLayout'", LinearLayout.class);
        // The back button has no field in the activity, so this reference is the only one kept.
        View view4 = Utils.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
        this.viewBack = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // target is cleared first, so a repeat call reaches the throw below.
        VideoCallListActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mTitle = null;
            target.mRight = null;
            target.mContactsImg = null;
            target.mContactsText = null;
            target.mContactsBtn = null;
            target.mRecentcallsImg = null;
            target.mRecentcallsText = null;
            target.mRecentcallsBtn = null;
            target.mBtnlayout = null;
            target.mTopView = null;
            target.mNoResultText = null;
            target.mNoResultLayout = null;
            // Listeners are detached so a late tap cannot reach onClick once the activity's fields
            // are null.
            this.viewRight.setOnClickListener(null);
            this.viewRight = null;
            this.viewContacts.setOnClickListener(null);
            this.viewContacts = null;
            this.viewRecentCalls.setOnClickListener(null);
            this.viewRecentCalls = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
