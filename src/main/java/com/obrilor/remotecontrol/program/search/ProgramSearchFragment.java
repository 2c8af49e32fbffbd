/*
 * Shows search results in a list. Results passed as a serializable list under SEARCH_PARAMS_KEY
 * are shown when the view is created, and later searches call setResults to refill the current
 * adapter or replace it. The list is redrawn on resume and whenever a CollectionChangeEvent
 * arrives on the main thread. The instance is retained across configuration changes, but
 * onCreateView rebuilds both the view and the adapter.
 */
package com.obrilor.remotecontrol.program.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventFragment;
import com.obrilor.remotecontrol.g.CollectionChangeEvent;
import com.obrilor.remotecontrol.model.SearchData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 节目搜索结果页
 */
public class ProgramSearchFragment extends BaseEventFragment {
    @BindView(R.id.tvprogram_fragment_search_listview)
    ListView mListView;

    private ProgramSearchAdapter adapter;

    public static final String SEARCH_PARAMS_KEY = "search_params";


    /**
     * Must run after ButterKnife.bind, because it attaches the new adapter to mListView; each view
     * creation gets a fresh adapter.
     */
    private void initAdapter() {
        adapter = new ProgramSearchAdapter(getActivity());
        mListView.setAdapter(adapter);

        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable(SEARCH_PARAMS_KEY);
            if (serializable != null) {
                // The argument must be an ArrayList; the cast to a list of SearchData is
                // unchecked, so wrong element types only fail later, when the adapter reads them.
                List<SearchData> results = (ArrayList) serializable;
                setResults(results, false);
            }
        }
    }

    /**
     * 创建/更新搜索结果
     *
     * @param results         结果
     * @param createNewsList  是否重新创建适配器
     */
    public void setResults(List<SearchData> results, boolean createNewsList) {
        // With false, the current adapter is refilled and the list scrolls back to the first row.
        // Before the view exists, adapter or list may be null and that step is skipped.
        if (!createNewsList) {
            if (adapter != null) {
                adapter.setData(results);
            }
            if (mListView != null) {
                mListView.setSelection(0);
            }
        } else {
            // 重新创建适配器
            adapter = new ProgramSearchAdapter(getActivity());
            if (null != mListView) {
                mListView.setAdapter(adapter);
                adapter.setData(results);
            }
        }
    }


    /**
     * Any CollectionChangeEvent redraws the visible rows on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onCollectionChangeEvent(CollectionChangeEvent event) {
        refreshAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment object across configuration changes; the adapter field is still
        // replaced when onCreateView runs again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_program_search, container, false);
        ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, so collection state that changed while paused shows up.
        refreshAdapter();
    }

    /*刷新列表*/

    public void refreshAdapter() {
        // Only asks the list to redraw its rows from the data it already holds; nothing is
        // reloaded.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

}
