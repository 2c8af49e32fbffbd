package com.obrilor.remotecontrol.tv;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseMessageActivity;
import com.obrilor.remotecontrol.fragment.TvListFragment;
import com.obrilor.remotecontrol.g.ErrorResponse;

/**
 * Screen that shows the TV list by placing a TvListFragment in its layout; it extends
 * BaseMessageActivity and leaves the failure handler empty.
 */
public class TvListActivity extends BaseMessageActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_tv_list;
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, R.string.my_tv_list, View.INVISIBLE);
        setHeadBarColor(R.color.tab_background);
        setTranslucentStatus();
        showTvListFragment();
    }

    @Override
    protected void handleFailedEvent(ErrorResponse msg) {

    }

    /**
     * Passes R.id.tv_list_fragmentlayout, which exists only after
     * setContentView(R.layout.activity_tv_list), so initView calls this last.
     */
    private void showTvListFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment existing = fm.findFragmentById(R.id.tv_list_fragmentlayout);
        TvListFragment tvListFragment = existing instanceof TvListFragment ? (TvListFragment) existing : TvListFragment.newInstance();
        if (!tvListFragment.isAdded()) {
            ft.add(R.id.tv_list_fragmentlayout, tvListFragment);
        } else {
            ft.show(tvListFragment);
        }
        ft.commit();
    }

}
