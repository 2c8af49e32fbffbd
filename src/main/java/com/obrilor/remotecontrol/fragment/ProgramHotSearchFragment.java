/*
 * Shows the search landing page: a flow of hot-search keyword tags and, below it, the user's
 * search history with a delete button on each entry and a clear-all button. The hot-search list
 * comes from the fragment arguments under HOTSEARCH_PARAMS, or later through updateHotSearch. Each
 * tag's view id is a running count, and the shared click listener uses that id to find the entry
 * in mHotSearchDatas and start a search through ProgramNavigator. History is read again from
 * PlayManager every time updateSearchHistory runs, and each delete calls PlayManager and then
 * rebuilds the whole list. Views are bound in onCreateView and unbound in onDestroyView, so both
 * public update methods return early while no view exists.
 */
package com.obrilor.remotecontrol.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.ProgramSearchActivity;
import com.obrilor.remotecontrol.bean.SearchHistoryInfo;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.program.PlayManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.view.FlowLayout;
import com.obrilor.remotecontrol.view.SelectableTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 节目搜索Fragment
 */
public class ProgramHotSearchFragment extends BaseFragment {
    /**
     * Arguments key for the hot-search list; initView reads it as a Serializable ArrayList of
     * SearchData.
     */
    public static final String HOTSEARCH_PARAMS = "hotsearch_params";
    @Bind(R.id.tvprogram_fragment_scrollview)
    ScrollView mScrollView;
    @Bind(R.id.tvprogram_fragment_history_clear)
    TextView mClearAllHistoryBtn;
    //搜索标签
    @Bind(R.id.tvprogram_fragment_flowlayout)
    FlowLayout mFlowLayout;
    //历史记录布局
    @Bind(R.id.tvprogram_fragment_historylayout)
    LinearLayout mSearchHistoryLayout;
    //历史记录列表布局
    @Bind(R.id.tvprogram_fragment_history_listlayout)
    LinearLayout mSearchHistoryListLayout;
    /**
     * Entries behind the tags now shown; the tag click listener looks entries up here by view id.
     */
    private List<SearchData> mHotSearchDatas;
    private List<SearchHistoryInfo> mSearchHistoryInfos;

    /**
     * Shared by every hot-search tag. It ignores taps that DialogUtils.isFastClick reports as too
     * quick, then starts a search with the tag's name and media id, an empty string and false.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //快速切换判断
            if (DialogUtils.isFastClick()) {
                return;
            }
            int index = v.getId();
            SearchData data = mHotSearchDatas.get(index);
            if (data != null) {
                String keyWord = data.getName();
                String media_id = data.getMedia_id();
                ProgramNavigator.startSearch(getActivity(), keyWord, media_id, "", false);
            }
        }
    };

    public ProgramHotSearchFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as mHotSearchDatas
        // survive while the view is rebuilt through onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_program_hot_search, container, false);
        // Must run before initView, which uses the bound views straight away.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Clears all history in PlayManager, then rebuilds the section, which hides it because the
        // list is now empty.
        mClearAllHistoryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //快速切换判断
                if (DialogUtils.isFastClick()) {
                    return;
                }
                PlayManager.getInstance().clearSearchHistory();
                updateSearchHistory();
            }
        });
        // If there are no arguments, no tags are built here, and the host can still pass data
        // later through updateHotSearch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(HOTSEARCH_PARAMS);
            if (serializable != null) {
                // Expects an ArrayList of SearchData under the key; the cast is unchecked.
                List<SearchData> datas = (ArrayList<SearchData>) serializable;
                updateHotSearch(datas);
            }
        }
        // Runs on every view creation, so the history always reflects PlayManager's current state.
        updateSearchHistory();
    }

    /**
     * 删除流布局中所有子视图
     */
    private void removeFlowLayoutAllChildView() {
        if (mFlowLayout != null) {
            mFlowLayout.removeAllViews();
        }
    }

    /**
     * 更新热门搜索
     *
     * @param searchDatas 热门搜索数据
     */
    public void updateHotSearch(List<SearchData> searchDatas) {
        // Does nothing without a bound view, that is before onCreateView or after onDestroyView,
        // and leaves mHotSearchDatas as it was.
        if (mFlowLayout == null) {
            return;
        }
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
        removeFlowLayoutAllChildView();
        // The list is stored, not copied, so the tag clicks look up entries in the caller's list.
        mHotSearchDatas = searchDatas;
        if (mHotSearchDatas != null) {
            // index counts only the non-null entries that get a tag, and becomes that tag's view
            // id; for example, three non-null entries give ids 0, 1 and 2.
            int index = 0;
            for (SearchData data : mHotSearchDatas) {
                if (data != null) {
                    // -2 is WRAP_CONTENT for both width and height; 5 dp margins on every side
                    // keep space between the tags.
                    ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(-2, -2);
                    lParams.topMargin = ImageLoaderUtils.dp2px(getActivity(), 5);
                    lParams.bottomMargin = ImageLoaderUtils.dp2px(getActivity(), 5);
                    lParams.leftMargin = ImageLoaderUtils.dp2px(getActivity(), 5);
                    lParams.rightMargin = ImageLoaderUtils.dp2px(getActivity(), 5);
                    SelectableTextView textView = new SelectableTextView(getActivity());
                    textView.setText(data.getName());
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // Single line, at most 12 ems wide and cut with an ellipsis at the end, so a
                    // long name cannot stretch its row.
                    textView.setMaxEms(12);
                    //视图id即为数据下标
                    textView.setId(index);
                    //设置字体大小
                    textView.setTextSize(14);
                    //设置搜索项点击事件
                    textView.setOnClickListener(mClickListener);
                    //设置搜索项样式
                    if ("vipfree".equals(data.getVip_type())) {
                        // Entries of vip type "vipfree" get their own backgrounds and colors;
                        // other entries keep SelectableTextView's defaults.
                        textView.setNormalBackground(R.drawable.tabcloud_btn_press);
                        textView.setSelectedBackground(R.drawable.tabcloud_btn_normal);
                        textView.setNormalColor(R.color.orange);
                        textView.setSelectedColor(R.color.dark_gray_font_color);
                    }
                    mFlowLayout.addView(textView, lParams);
                    index += 1;
                }
            }
        }
    }

    /**
     * 删除搜索历史记录所有子视图
     */
    private void removeHistoryListAllChildView() {
        if (mSearchHistoryListLayout != null) {
            mSearchHistoryListLayout.removeAllViews();
        }
    }

    /**
     * 更新搜索记录
     */
    public void updateSearchHistory() {
        // Needs both history views; without them it returns and changes nothing.
        if (mSearchHistoryLayout == null || mSearchHistoryListLayout == null) {
            return;
        }
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
        removeHistoryListAllChildView();
        // Hidden first, so a null or empty history leaves the section invisible; it is shown again
        // only when at least one entry exists.
        mSearchHistoryLayout.setVisibility(View.GONE);
        //获取搜索记录
        List<SearchHistoryInfo> infos = PlayManager.getInstance().getSearchHistory();
        if (infos != null && infos.size() > 0) {
            // Reverses the list returned by PlayManager in place, so the rows appear in the
            // opposite of its stored order.
            Collections.reverse(infos);
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
        }
        mSearchHistoryInfos = infos;
        if (mSearchHistoryInfos != null) {
            //第一行分割线
            final View divider = new View(getActivity());
            // A 0.5 dp line with 14 dp side margins above the first row. It is added even for an
            // empty list, and in that case the section stays hidden.
            divider.setBackgroundResource(R.color.divider_color);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageLoaderUtils.dp2px(getActivity(), .5f));
            layoutParams.leftMargin = ImageLoaderUtils.dp2px(getActivity(), 14);
            layoutParams.rightMargin = ImageLoaderUtils.dp2px(getActivity(), 14);
            mSearchHistoryListLayout.addView(divider, layoutParams);
            //历史记录项
            for (int i = 0; i < mSearchHistoryInfos.size(); i++) {
                final SearchHistoryInfo info = mSearchHistoryInfos.get(i);
                if (info != null) {
                    // Inflated without a parent, so the row takes its layout params from
                    // layoutParams1 when it is added.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_program_search_history, null);
                    ViewHolder viewHolder = new ViewHolder(view);
                    viewHolder.mName.setText(info.getName());
                    viewHolder.mClearBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //快速切换判断
                            if (DialogUtils.isFastClick()) {
                                return;
                            }
                            // Removes the entry by name, then rebuilds the whole list from
                            // PlayManager instead of removing only this row.
                            PlayManager.getInstance().removeSearchHistory(info.getName());
                            updateSearchHistory();
                        }
                    });
                    //点击事件
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //快速切换判断
                            if (DialogUtils.isFastClick()) {
                                return;
                            }
                            // Treats the host as a ProgramSearchActivity; getActivity returns null
                            // once the fragment is detached, and the check covers that.
                            ProgramSearchActivity activity = (ProgramSearchActivity) getActivity();
                            if (activity != null) {
                                activity.onSearchHistory(info.getName());
                            }
                        }
                    });
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.topMargin = ImageLoaderUtils.dp2px(getActivity(), .5f);
                    mSearchHistoryListLayout.addView(view, layoutParams1);
                    // 1 dp dividers go only between rows; for three entries the list holds top
                    // divider, row, divider, row, divider, row.
                    if (i < mSearchHistoryInfos.size() - 1) {
                        //历史记录项分割线
                        final View historyItemDivider = new View(getActivity());
                        historyItemDivider.setBackgroundResource(R.color.divider_color);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageLoaderUtils.dp2px(getActivity(), 1));
                        params.leftMargin = ImageLoaderUtils.dp2px(getActivity(), 14);
                        params.rightMargin = ImageLoaderUtils.dp2px(getActivity(), 14);
                        mSearchHistoryListLayout.addView(historyItemDivider, params);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields back to null, which is why the update methods check for null
        // views.
        ButterKnife.unbind(this);
    }

    /**
     * Holds the name text and delete button of one inflated history row; the constructor binds
     * them at once.
     */
    public class ViewHolder {
        @Bind(R.id.tvprogram_searchhistory_listitem_textview)
        TextView mName;
        @Bind(R.id.tvprogram_searchhistory_listitem_clear)
        Button mClearBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
