/*
 * Hosts the app-list fragment under a head bar. It adds the fragment to app_framelayout, or shows
 * the one already there.
 */
package com.obrilor.remotecontrol.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.fragment.AppFragment;

public class AppActivity extends BaseActivity {

    @Override
	protected int getLayoutRes() {
		return R.layout.activity_app;
	}

    @Override
    protected void initView() {

        initHeadBar(View.VISIBLE, R.string.home_tab_app, View.INVISIBLE);
        setHeadBarColor(R.color.tab_background);
        setTranslucentStatus();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager may already hold an AppFragment in the container.
        // Reusing it avoids stacking a second copy.
        Fragment existing = fragmentManager.findFragmentById(R.id.app_framelayout);
        AppFragment appFragment = existing instanceof AppFragment ? (AppFragment) existing : AppFragment.newInstance();
        if (!appFragment.isAdded()) {
            fragmentTransaction.add(R.id.app_framelayout, appFragment);
        } else {
            fragmentTransaction.show(appFragment);
        }
        fragmentTransaction.commit();
    }
}
