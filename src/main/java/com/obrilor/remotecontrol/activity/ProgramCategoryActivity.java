/*
 * Shows one category's programs as tabs. The block id and title from the launching intent drive a
 * single block request. Each block in the reply becomes a tab title plus a ProgramCategoryFragment
 * carrying that block's id and url. Views are bound in onCreate, the pager gets an adapter that
 * starts empty, and loadData fills the indicator and adapter when a "200" reply arrives. Replies
 * with another code, or with no list, become a failure toast that is shown only while the screen
 * is resumed.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ai;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramBlockReq;
import com.obrilor.remotecontrol.api.response.ProgramBlockResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.fragment.ProgramCategoryFragment;
import com.obrilor.remotecontrol.model.ProgramBlockInfo;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProgramCategoryActivity extends BaseActivity {

    private ViewPagerFragmentAdapter mAdapter;

    @Bind(R.id.view_pager_indicator)
    ViewPagerIndicator mViewPagerIndicator;
    @Bind(R.id.program_entrance_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.program_entrance_layout)
    RelativeLayout mEntranceLayout;

    /**
     * Intent extra keys; BLOCK_ID is also reused as the key in each fragment's argument bundle.
     */
    public static final String TITLE_NAME = "title_name";
    public static final String BLOCK_ID = "block_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_category);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //先隐藏indicator，数据加载后再显示
        mViewPagerIndicator.setVisibility(View.INVISIBLE);
        // The adapter starts with no fragments, so the pager shows zero pages until setFragments
        // runs.
        mAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        createControlFloatView(mEntranceLayout);
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存状态
    }

    private void loadData() {
        Intent intent = getIntent();
        // Without an intent, neither the head bar nor the request is set up.
        if (intent != null) {
            initHeadBar(0, intent.getStringExtra(TITLE_NAME), View.INVISIBLE);
            setHeadBarColor(R.color.header_background);
            setTranslucentStatus();
            String block_id = intent.getStringExtra(BLOCK_ID);
            ProgramBlockReq request = new ProgramBlockReq(NetworkUtils.getClientInfo(this));
            request.setBlock_id(block_id);
            // The call is registered under the request class's simple name.
            addCall(request.getClass().getSimpleName(), appAction.getProgramBlockInfos(request, new ActionCallbackListener<ProgramBlockResponse>() {
                @Override
                public void onSuccess(ProgramBlockResponse data) {
                    // The reply can arrive after the bound views have been cleared; in that case
                    // it is ignored.
                    if (mViewPagerIndicator == null || mViewPager == null) {
                        return;
                    }

                    if ("200".equalsIgnoreCase(data.getRetCode())) {
                        List<ProgramBlockInfo> list = data.getData();
                        if (list != null) {
                            List<String> stringList = new ArrayList<>();
                            List<ProgramCategoryFragment> fragments = new ArrayList<>();
                            // Tab titles and fragments are built in the same order, so tab i
                            // matches page i.
                            for (ProgramBlockInfo info : list) {
                                stringList.add(info.getName());
                                Bundle bundle = new Bundle();
                                bundle.putString(BLOCK_ID, info.getBlock_id());
                                bundle.putString("url", info.getUrl());
                                ProgramCategoryFragment homePageFragment = ProgramCategoryFragment.newInstance(bundle);
                                fragments.add(homePageFragment);
                            }

                            mViewPagerIndicator.setTextColors(getResources().getColor(R.color.black_font_color),
                                    getResources().getColor(R.color.orange));
                            mViewPagerIndicator.setTabItemTitles(stringList);
                            // Keeps pages alive up to the visible tab count. With 4 visible tabs
                            // and 3 blocks the limit is 3; with 6 blocks it is 4. An empty list
                            // gives 0, which ViewPager raises to 1.
                            int limitNum = mViewPagerIndicator.getTabVisibleCount();
                            if (fragments.size() < limitNum) {
                                limitNum = fragments.size();
                            }
                            mViewPager.setOffscreenPageLimit(limitNum);
                            mViewPagerIndicator.setViewPager(mViewPager, 0);
                            mViewPagerIndicator.setVisibility(View.VISIBLE);
                            mAdapter.setFragments(fragments);
                            return;
                        }
                    }
                    // Reached for a non-200 code or a null list. Event 1007 with the code appended
                    // reuses the failure path.
                    onFailure(1007, "加载数据失败" + " (错误码:" + data.getRetCode() + ")");
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    // Toasts only while the screen is resumed, so replies that arrive in the
                    // background fail without a message.
                    if (isOnResume()) {
                        FunApplication.getInstance().showToast(message
                        );
                    }
                }
            }));
        }
    }


    /**
     * Pager adapter over a replaceable list of ProgramCategoryFragment, built on ai with the
     * activity's support FragmentManager.
     */
    public class ViewPagerFragmentAdapter extends ai {
        private List<ProgramCategoryFragment> mFragments;
        private FragmentManager mFragmentManager;

        public ViewPagerFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.mFragmentManager = fragmentManager;
        }

        /**
         * When a list is already set, each old fragment is passed to the transaction's a; then h
         * runs on the transaction and c on the manager. After that the new list takes over and the
         * pager is notified. On the first call there is nothing to clear.
         */
        public void setFragments(List<ProgramCategoryFragment> fragments) {
            if (mFragments != null) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                for (Fragment f : mFragments) {
                    ft.a(f);
                }
                ft.h();
                mFragmentManager.c();
            }
            mFragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns 0 while the list is null, so the pager does not ask for an item in
            // that state.
            return mFragments != null ? mFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return mFragments != null ? mFragments.size() : 0;
        }
    }

}
