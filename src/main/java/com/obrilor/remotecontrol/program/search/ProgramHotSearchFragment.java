package com.obrilor.remotecontrol.program.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.database.SearchHistory;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 节目搜索首页: the hot search terms (passed under "hotsearch_params") and the search history.
 * A hot term opens its media detail page, a history entry searches for its keyword again.
 */
public class ProgramHotSearchFragment extends BaseFragment {
    public static final String HOTSEARCH_PARAMS = "hotsearch_params";

    private ListView mHotListView;
    private TextView mClearAllHistoryBtn;
    //历史记录布局
    private LinearLayout mSearchHistoryLayout;
    //历史记录列表布局
    private LinearLayout mSearchHistoryListLayout;

    private ProgramSearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_hot_search, container, false);
        mHotListView = view.findViewById(R.id.tvprogram_fragment_hot_listview);
        mClearAllHistoryBtn = view.findViewById(R.id.tvprogram_fragment_history_clear);
        mSearchHistoryLayout = view.findViewById(R.id.tvprogram_fragment_historylayout);
        mSearchHistoryListLayout = view.findViewById(R.id.tvprogram_fragment_history_listlayout);
        initView();
        return view;
    }

    private void initView() {
        adapter = new ProgramSearchAdapter(getActivity());
        mHotListView.setAdapter(adapter);
        mHotListView.setOnItemClickListener((parent, view, position, id) -> {
            if (UiUtils.isFastClick()) {
                return;
            }
            SearchData data = (SearchData) adapter.getItem(position);
            if (data != null) {
                ProgramNavigator.startProgramMediaDetail(getActivity(), data.getName(), data.getMedia_id(), "", false);
            }
        });
        mClearAllHistoryBtn.setOnClickListener(v -> {
            if (UiUtils.isFastClick()) {
                return;
            }
            // Clears stored history first, then rebuilds the list from what is left.
            FavoriteManager.getInstance().clearSearchHistory();
            refreshSearchHistory();
        });
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(HOTSEARCH_PARAMS);
            if (serializable != null) {
                showSearchData((ArrayList<SearchData>) serializable);
            }
        }
        refreshSearchHistory();
    }

    /**
     * 更新热门搜索
     */
    public void showSearchData(List<SearchData> searchDatas) {
        if (adapter != null) {
            adapter.setData(searchDatas);
        }
    }

    /**
     * 更新搜索记录: the newest entry comes first; the section is hidden while there is none.
     */
    public void refreshSearchHistory() {
        if (mSearchHistoryLayout == null || mSearchHistoryListLayout == null) {
            return;
        }
        mSearchHistoryListLayout.removeAllViews();
        List<SearchHistory> records = FavoriteManager.getInstance().getSearchRecords();
        if (records == null || records.size() == 0) {
            mSearchHistoryLayout.setVisibility(View.GONE);
            return;
        }
        mSearchHistoryLayout.setVisibility(View.VISIBLE);
        records = new ArrayList<>(records);
        Collections.reverse(records);
        for (final SearchHistory record : records) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_program_search_history, mSearchHistoryListLayout, false);
            TextView name = row.findViewById(R.id.tvprogram_searchhistory_listitem_textview);
            Button clearBtn = row.findViewById(R.id.tvprogram_searchhistory_listitem_clear);
            name.setText(record.getKeyword());
            clearBtn.setOnClickListener(v -> {
                if (UiUtils.isFastClick()) {
                    return;
                }
                FavoriteManager.getInstance().deleteSearchRecord(record.getKeyword());
                refreshSearchHistory();
            });
            row.setOnClickListener(v -> {
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (getActivity() instanceof ProgramSearchActivity) {
                    ((ProgramSearchActivity) getActivity()).searchKeyword(record.getKeyword());
                }
            });
            mSearchHistoryListLayout.addView(row);
        }
    }
}
