/*
 * Shows a tabbed screen of program categories for one block. initView reads the title, block id
 * and source from the launching intent, sets up the header and an empty pager adapter, then
 * requests that block's child blocks. When the response has code "200", each child block becomes
 * one tab title and one ProgramCategoryFragment whose arguments carry the block's name, id, url
 * and this screen's source, and the fragment list is handed to the adapter. No fragment state is
 * saved, and restored fragment state is cleared on recreation, so the tabs are rebuilt from the
 * request instead.
 */
package com.obrilor.remotecontrol.program.channel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.ProgramBlockReq;
import com.obrilor.remotecontrol.api.response.ProgramBlockResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.model.ProgramBlockInfo;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.widget.viewpagerIndicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProgramCategoryActivity extends BaseActivity {
    /**
     * Intent extra keys read in initView: TITLE_NAME fills the header, BLOCK_ID selects which
     * block list is requested, and SOURCE is passed unchanged to every tab fragment.
     */
    public static final String TITLE_NAME = "title_name";
    public static final String BLOCK_ID = "block_id";
    public static final String SOURCE = "source";
    private static final String TAG = ProgramCategoryActivity.class.getSimpleName();
    @BindView(R.id.program_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.program_entrance_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.container)
    RelativeLayout mContainer;
    private ViewPagerFragmentAdapter adapter;
    /**
     * Assigned from the intent before loadBlockInfos is called, so each fragment built in the
     * response callback receives it.
     */
    private String source;

    /**
     * The body is empty and super is not called, so nothing is written to outState; together with
     * the key clearing in onCreate, a recreated screen starts without restored fragments.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Requests the child blocks of block_id and turns them into tabs; the call is registered
     * through addCall under the request class name.
     */
    private void loadBlockInfos(String block_id) {
        ProgramBlockReq req = new ProgramBlockReq(CommonUtils.getVersionName(this));
        req.setBlock_id(block_id);
        addCall(ProgramBlockReq.class.getSimpleName(), appAction.getProgramBlockInfos(req, new ActionCallbackListener<ProgramBlockResponse>() {
            @Override
            public void onSuccess(ProgramBlockResponse data) {
                // The bound views are null once the screen's bindings are cleared, so a response
                // arriving after that is ignored.
                if (mIndicator == null || mViewPager == null) {
                    return;
                }
                // Any retCode other than "200" (compared ignoring case) is routed to onFailure
                // with the server message; a "200" response with a null list leaves the indicator
                // hidden and shows nothing.
                if ("200".equalsIgnoreCase(data.getRetCode())) {
                    List<ProgramBlockInfo> blockInfos = data.getData();
                    if (blockInfos != null) {
                        List<String> titles = new ArrayList<>();
                        List<ProgramCategoryFragment> fragments = new ArrayList<>();

                        // Titles and fragments are added in the same order, so tab i always
                        // matches pager page i.
                        for (ProgramBlockInfo blockInfo : blockInfos) {
                            titles.add(blockInfo.getName());

                            Bundle args = new Bundle();
                            args.putString(ProgramCategoryFragment.VIDEO_TYPE, blockInfo.getName());
                            args.putString(ProgramCategoryFragment.BLOCK_ID, blockInfo.getBlock_id());
                            args.putString(ProgramCategoryFragment.URL, blockInfo.getUrl());
                            args.putString(ProgramCategoryFragment.SOURCE, source);
                            fragments.add(ProgramCategoryFragment.newInstance(args));
                        }

                        mIndicator.setColors(getResources().getColor(R.color.black_font_color),
                                getResources().getColor(R.color.orange)
                        );

                        mIndicator.setTabItemTitles(titles);

                        // Keeps the pages of all visible tabs alive: the limit is the smaller of
                        // fragment count and visible tab count, e.g. 6 fragments with 4 visible
                        // tabs gives 4, and 2 fragments gives 2.
                        int visibleCount = mIndicator.getTabVisibleCount();
                        int offscreenPageLimit = fragments.size() < visibleCount ? fragments.size() : visibleCount;
                        mViewPager.setOffscreenPageLimit(offscreenPageLimit);
                        mIndicator.setViewPager(mViewPager, 0);
                        // The indicator was hidden in initView and appears only once it has
                        // titles.
                        mIndicator.setVisibility(View.VISIBLE);

                        // Replaces any earlier fragments and makes the pager request its pages
                        // again.
                        adapter.setFragments(fragments);
                    }
                } else {
                    onFailure(ExceptionHandle.ERROR.MESSAGE_ERROR, data.getRetMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Errors are toasted only while the screen is resumed, so a failure in the
                // background stays silent.
                if (isOnResume()) {
                    FunApplication.getInstance().postToast(errorMessage);
                }
            }
        }));
    }

    @Override
    protected void initView() {
        // Stays hidden until the block list has arrived and titles are set.
        mIndicator.setVisibility(View.INVISIBLE);

        // The adapter starts with no fragments, so the pager shows no pages until setFragments is
        // called from the response.
        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        createControlFloatView(mContainer);

        Intent intent = getIntent();
        // A missing intent closes the screen before any extra is read or any request is made.
        if (intent == null) {
            finish();
            return;
        }
        String titleText = intent.getStringExtra(TITLE_NAME);
        initHeadBar(View.VISIBLE, titleText, View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();

        String blockId = intent.getStringExtra(BLOCK_ID);

        source = intent.getStringExtra(SOURCE);

        loadBlockInfos(blockId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the fragment-manager state keys before super.onCreate keeps old fragments from
        // being restored; they would otherwise sit beside the fragments recreated from the new
        // response.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
            savedInstanceState.putParcelable("android:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取布局资源id
     *
     * @return res id
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_program_category;
    }
}
