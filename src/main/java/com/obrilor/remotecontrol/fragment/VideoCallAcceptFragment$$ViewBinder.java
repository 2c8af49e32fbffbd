/*
 * Connects VideoCallAcceptFragment's caller label and its two buttons to the views in its layout.
 * Each view is found by id and cast to the field's type. Both buttons send their clicks to the
 * fragment's single onClick, which tells them apart by view id. unbind clears the three fields so
 * the fragment no longer holds the views.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;

public class VideoCallAcceptFragment$$ViewBinder<T extends VideoCallAcceptFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with this field description if the layout lacks the id, and
        // castView fails the same way when the view is of the wrong type.
        View tv1 = (View) finder.findRequiredView(
                source, R.id.call_accept_caller, "field 'mCaller'");
        target.mCaller = (TextView) finder.castView(tv1, R.id.call_accept_caller,
                "field 'mCaller'");

        View imagebutton2 = (View) finder.findRequiredView(
                source, R.id.call_accept_hangup, "field 'mHangup' and method 'onClick'");
        target.mHangup = (ImageButton) finder.castView(imagebutton2, R.id.call_accept_hangup, "field 'mHangup'");
        // ButterKnife's debouncing listener swallows a second click that arrives right after the
        // first, before passing the click on.
        imagebutton2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        View imagebutton3 = (View) finder.findRequiredView(
                source, R.id.call_accept_dial, "field 'mAcceptDial' and method 'onClick'");
        target.mAcceptDial = (ImageButton) finder.castView(imagebutton3, R.id.call_accept_dial, "field 'mAcceptDial'");
        imagebutton3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared, and the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.mCaller = null;
        target.mHangup = null;
        target.mAcceptDial = null;
    }
}
