/*
 * Connects VideoCallListActivity's view fields and its click handler to the inflated layout
 * through ButterKnife. bind looks up each view by resource ID, casts it to the field's declared
 * type and stores it on the target. It also routes clicks on four of those views to the target's
 * single onClick method. unbind later clears the same fields.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.view.IconFontTextView;

/**
 * Typed on T, so this binder accepts VideoCallListActivity or any subclass of it.
 */
public class VideoCallListActivity$$ViewBinder<T extends com.obrilor.remotecontrol.activity.VideoCallListActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for every lookup. It only carries each found view to its cast and,
        // for clickable IDs, on to setOnClickListener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.greetingcard_textview_title, "field 'mTitle'");
        target.mTitle = ((TextView) finder.castView(view, R.id.greetingcard_textview_title, "field 'mTitle'"));
        view = (View) finder.findRequiredView(source, R.id.greetingcard_textview_right, "field 'mRight' and method 'onClick'");
        target.mRight = ((TextView) finder.castView(view, R.id.greetingcard_textview_right, "field 'mRight'"));
        // Clicks pass through ButterKnife's debouncing wrapper before reaching target.onClick.
        // That method switches on the view ID, so all four listeners share one handler.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.videocall_header_contacts_img, "field 'mContactsImg'");
        target.mContactsImg = ((IconFontTextView) finder.castView(view, R.id.videocall_header_contacts_img, "field 'mContactsImg'"));
        view = (View) finder.findRequiredView(source, R.id.videocall_header_contacts_text, "field 'mContactsText'");
        target.mContactsText = ((TextView) finder.castView(view, R.id.videocall_header_contacts_text, "field 'mContactsText'"));
        view = (View) finder.findRequiredView(source, R.id.videocall_header_contacts, "field 'mContactsBtn' and method 'onClick'");
        target.mContactsBtn = ((LinearLayout) finder.castView(view, R.id.videocall_header_contacts, "field 'mContactsBtn'"));
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.videocall_header_recentcalls_img, "field 'mRecentcallsImg'");
        target.mRecentcallsImg = ((IconFontTextView) finder.castView(view, R.id.videocall_header_recentcalls_img, "field 'mRecentcallsImg'"));
        view = (View) finder.findRequiredView(source, R.id.videocall_header_recentcalls_text, "field 'mRecentcallsText'");
        target.mRecentcallsText = ((TextView) finder.castView(view, R.id.videocall_header_recentcalls_text, "field 'mRecentcallsText'"));
        view = (View) finder.findRequiredView(source, R.id.videocall_header_recentcalls, "field 'mRecentcallsBtn' and method 'onClick'");
        target.mRecentcallsBtn = ((LinearLayout) finder.castView(view, R.id.videocall_header_recentcalls, "field 'mRecentcallsBtn'"));
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.videocall_header_btnlayout, "field 'mBtnlayout'");
        target.mBtnlayout = ((LinearLayout) finder.castView(view, R.id.videocall_header_btnlayout, "field 'mBtnlayout'"));
        // mTopView is declared as a plain View, so no cast is needed.
        view = (View) finder.findRequiredView(source, R.id.head_bar, "field 'mTopView'");
        target.mTopView = view;
        // The back button is bound only for its click and has no field, so unbind has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.greetingcard_button_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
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
    }
}
