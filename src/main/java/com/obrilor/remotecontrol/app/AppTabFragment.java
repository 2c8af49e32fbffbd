/*
 * Hosts the app screen's tabs in a ViewPager: an optional market tab (shown only when the
 * account's app config enables app installs) followed by an always-present manager tab listing
 * installed apps. initTabs builds the pages and the page-change listener each time the view is
 * created, while editMode, currentTabPosition and managerTabPosition are shared state read by the
 * top-right button, the long-click callback and onPause. The button opens the local APK list on
 * other tabs, and on the manager tab it toggles the list's delete mode.
 */
package com.obrilor.remotecontrol.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.app.local.LocalApkListActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.fragment.ConnectFragment;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.widget.viewpagerIndicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class AppTabFragment extends ConnectFragment {

    private static final String TAG = AppTabFragment.class.getSimpleName();
    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator mIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.tv_local_app)
    TextView mRightText;

    @BindView(R.id.title)
    TextView mTitle;

    private ViewGroup rootView;

    private int currentTabPosition = 0;

    private TvAppListFragment localAppListFragment;

    private boolean editMode = false;

    private int managerTabPosition;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Pager adapter over a fixed list of child fragments that can be replaced as a whole through
     * setFragments.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;
        private List<BaseFragment> fragments;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        public void setFragments(List<BaseFragment> newFragments) {

            // On the first call there is no previous list, so nothing is removed. Later calls
            // detach the old fragments and run the transaction at once, before the new list is
            // published and the pager is notified.
            if (fragments != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (BaseFragment f : this.fragments) {
                    ft.remove(f);
                }
                ft.commit();
                fragmentManager.executePendingTransactions();
            }

            this.fragments = newFragments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (fragments != null) {
                return fragments.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments != null) {
                return fragments.get(position);
            }
            // Only reached when getCount is 0, so the pager is not expected to ask for an item.
            return null;
        }
    }

    public static AppTabFragment newInstance() {
        return new AppTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so rootView and the tab state fields carry
        // over to the next onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is reused across view recreations, which is possible because the
        // instance is retained.
        if(rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_app_tab,container,false);
        }

        // A reused root may still be attached to the previous container; adding it to a new one
        // while it has a parent would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }

        ButterKnife.bind(this, rootView);

        // Runs on every view creation, so tabs, adapter and listener are rebuilt each time.
        initTabs();

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.tv_local_app)
    void onRightBtnClick() {
        // If the market tab exists, managerTabPosition is 1, so tapping on tab 0 launches the
        // local APK list. Without the market tab both values are 0 and the tap toggles delete mode
        // instead.
        if (currentTabPosition != managerTabPosition) {
            Intent intent = new Intent(getActivity(), LocalApkListActivity.class);
            startActivity(intent);

            ReportManager.getInstance().reportAppClick(2,5,2,"",1,"");
        }else {
            if(localAppListFragment != null) {
                toggleEditMode();
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addStatusBar(rootView);
    }

    private void initTabs() {

        List<String> titles = new ArrayList<>();
        List<BaseFragment> fragments = new ArrayList<>();
        // With installs enabled, pages are [market, manager], giving managerTabPosition 1. With
        // installs disabled, pages are [manager] only, giving 0.
        boolean showApp = AccountManager.getInstance().getAppConfig().isAppInstallOpen();
        if(showApp) {
            titles.add(getString(R.string.app_hot));
            fragments.add(AppMarketFragment.newInstance());

            mIndicator.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        }else {
            mIndicator.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            updateRightText(R.string.ic_delete, 18);
        }

        titles.add(getString(R.string.app_manager));
        localAppListFragment = TvAppListFragment.newInstance();
        localAppListFragment.setListener(new TvAppListFragment.AppLongClickListener() {
            @Override
            public void onAppLongClick() {
                toggleEditMode();
            }
        });

        fragments.add(localAppListFragment);
        // The manager tab is always appended last, so its index is the list size minus one.
        managerTabPosition = fragments.size() - 1;

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);

        mViewPager.setAdapter(pagerAdapter);

        mIndicator.setColors(getResources().getColor(R.color.indicator_text_color),
                getResources().getColor(R.color.orange));
        mIndicator.setTitleSize(18);
        mIndicator.setTabItemTitles(titles);
        // The indicator is linked to the pager only when there are two tabs; otherwise it stays
        // invisible and the plain title is shown.
        if(showApp) {
            int size = mIndicator.getTabVisibleCount();
            mViewPager.setOffscreenPageLimit(size);
            mIndicator.setViewPager(mViewPager, 0);
        }

        // The pager keeps listeners across rebuilds, so the previous one is removed to avoid
        // duplicate onPageSelected callbacks.
        if(pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int areaId = 0;
                currentTabPosition = position;

                // Leaving for page 0 ends any delete mode and relabels the button as "local". The
                // areaId sent in the report is 1 for page 0 and 2 for page 1.
                if(position == 0) {
                    updateRightText(R.string.local, 13);
                    if(localAppListFragment != null) {
                        localAppListFragment.setDeleteMode(false);
                    }
                    editMode = false;

                    areaId = 1;
                } else if(position == 1) {
                    updateRightText(R.string.ic_delete, 18);

                    areaId = 2;
                }

                ReportManager.getInstance().reportAppClick(2,areaId,2,"",1,"");

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Guarded because the bound TextView may be absent when the views are not bound.
     */
    private void updateRightText(int res, int leftSize) {
        if (mRightText != null) {
            mRightText.setTextSize(leftSize);
            mRightText.setText(res);
        }
    }

    /**
     * The editMode flag must mirror the list's delete mode. Callers check that
     * localAppListFragment is non-null first, because this method dereferences it.
     */
    private void toggleEditMode() {
        if(editMode) {
            localAppListFragment.setDeleteMode(false);
            updateRightText(R.string.ic_delete, 18);
        }else {
            localAppListFragment.setDeleteMode(true);
            updateRightText(R.string.cancel, 13);
        }

        editMode = !editMode;

    }

    @Override
    public void onPause() {
        super.onPause();

        // Delete mode is cancelled when the screen pauses on the manager tab, so it is not still
        // active when the user returns.
        if(currentTabPosition == managerTabPosition) {
            if(localAppListFragment != null) {
                if(editMode) {
                    toggleEditMode();
                }
            }
        }
    }


    @OnClick(R.id.iv_connect_status)
    void onConnectIconClick() {
        gotoControlActivity();
    }

}
