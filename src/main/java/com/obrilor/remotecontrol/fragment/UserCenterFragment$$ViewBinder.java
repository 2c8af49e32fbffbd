/*
 * Wires the user center fragment's layout into its fields and click handlers. bind looks up four
 * views by id in the inflated root and casts each into the matching field of the target. It hooks
 * the head image and the logout text to the target's handler methods through debounced listeners.
 * unbind clears the same four fields, so bind must run before the fields are used and unbind after
 * the view is torn down.
 */
package com.obrilor.remotecontrol.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.widget.CircleImageView;

public class UserCenterFragment$$ViewBinder<T extends UserCenterFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with the description string when the id is missing, so every
        // bound view must exist in the layout; the same view then gets the click listener below.
        view = (View) finder.findRequiredView(source, R.id.iv_user_head, "field 'mUserImage' and method 'onUserHeaderClick'");
        target.mUserImage = (CircleImageView) finder.castView(view, R.id.iv_user_head, "field 'mUserImage'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onUserHeaderClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserName'");
        target.mUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'mUserName'");

        view = (View) finder.findRequiredView(source, R.id.tv_logout, "field 'mLogout' and method 'logout'");
        target.mLogout = (TextView) finder.castView(view, R.id.tv_logout, "field 'mLogout'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.logout();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.ll_list_container, "field 'mListLayout'");
        target.mListLayout = (LinearLayout) finder.castView(view, R.id.ll_list_container, "field 'mListLayout'");
    }

    @Override
    public void unbind(T target)
    {
        // Nulling the fields drops the fragment's references to the old view hierarchy;
        // onDestroyView triggers this through ButterKnife.unbind.
        target.mUserImage = null;
        target.mUserName = null;
        target.mLogout = null;
        target.mListLayout = null;
    }
}
