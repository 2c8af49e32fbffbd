package com.obrilor.remotecontrol.tv;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseMessagaActivity;
import com.obrilor.remotecontrol.event.MessageEvent;
import com.obrilor.remotecontrol.fragment.TvListFragment;

/**
 * Screen that shows the TV list by placing a TvListFragment in its layout; it extends
 * BaseMessagaActivity and leaves the failure handler empty.
 */
public class TvListActivity extends BaseMessagaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_list);
        initHeadBar(0, R.string.my_tv_list, View.INVISIBLE);
        setHeadBarColor(R.color.tab_background);
        setTranslucentStatus();
        showTvListFragment();
    }

    @Override
    protected void handleMessageFailed(MessageEvent msg) {

    }

    /**
     * Passes R.id.tv_list_fragmentlayout, which exists only after
     * setContentView(R.layout.activity_tv_list), so onCreate calls this last.
     */
    private void showTvListFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.a();

        TvListFragment tvListFragment = TvListFragment.newInstance();
        if (!tvListFragment.isAdded()) {
            ft.a(R.id.tv_list_fragmentlayout, tvListFragment);
        } else {
            ft.c(tvListFragment);
        }
        ft.c();
    }

}
