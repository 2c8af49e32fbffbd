/*
 * Shows the app screen: two entry rows that open a web view activity or a local APK list activity,
 * and a list of download entries backed by AppDownloadInfoAdapter. onCreateView binds the views
 * with ButterKnife and builds the adapter. onResume registers the adapter and onPause unregisters
 * it, and onDestroyView unbinds the views and releases the adapter. The adapter calls
 * onAppDownloadChange, which does the same refresh as onResume: it sets the new-file marker from
 * DownloadManager's count and switches between the list and the tips layout.
 */
package com.obrilor.remotecontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.AppWebViewActivity;
import com.obrilor.remotecontrol.adapter.AppDownloadInfoAdapter;
import com.obrilor.remotecontrol.app.local.LocalApkListActivity;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.download.appdownload.DownloadManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;

public class AppFragment extends BaseFragment implements View.OnClickListener, AppDownloadInfoAdapter.AppDownloadChangeListener {

    private final String TAG = "AppFragment";

    @BindView(R.id.ll_web_search)
    LinearLayout mWebSearch;

    @BindView(R.id.ll_local_search)
    LinearLayout mLocalSearch;

    @BindView(R.id.app_listview)
    ListView mListView;

    @BindView(R.id.app_listview_layout)
    RelativeLayout mListViewLayout;

    @BindView(R.id.app_tips_layout)
    LinearLayout mTipsLayout;

    @BindView(R.id.app_new_loadfile_mark)
    View mNewFileMark;

    private AppDownloadInfoAdapter mAdapter;

    private Unbinder unbinder;

    public static AppFragment newInstance() {
        return new AppFragment();
    }

    public AppFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance across configuration changes, so fields survive, but
        // onCreateView still runs for each new view and rebuilds the bindings and the adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mLocalSearch.setOnClickListener(this);
        mWebSearch.setOnClickListener(this);
        // A fresh adapter is created for every new view, and onDestroyView releases the previous
        // one.
        mAdapter = new AppDownloadInfoAdapter(getActivity(), mListView);
        mAdapter.setChangeListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void changeChooserBtn() {
        // Only a positive count shows the marker. INVISIBLE keeps the marker's layout space, so
        // the surrounding row does not shift.
        if (DownloadManager.getInstance().getNewFileCount() > 0) {
            mNewFileMark.setVisibility(View.VISIBLE);
        } else {
            mNewFileMark.setVisibility(View.INVISIBLE);
        }
    }

    private void changeBottomLayout() {
        // An empty adapter hides the list and shows the tips layout instead, so the screen is
        // never blank.
        if (mAdapter.getCount() > 0) {
            mListViewLayout.setVisibility(View.VISIBLE);
            mTipsLayout.setVisibility(View.INVISIBLE);
        } else {
            mListViewLayout.setVisibility(View.INVISIBLE);
            mTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter stays null until initView has run.
        if (mAdapter != null) {
            mAdapter.register();
        }
        // The refresh runs after registering, so changes made while the fragment was paused show
        // up on return.
        changeChooserBtn();
        changeBottomLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.unregister();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that UiUtils.isFastClick flags are dropped completely, with no navigation and no
        // report.
        if (!UiUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ll_web_search://浏览器搜索
                    BaseActivity.goToActivity(getActivity(), AppWebViewActivity.class);
                    ReportManager.getInstance().reportClick(0, 1, "", 9);
                    break;
                case R.id.ll_local_search://本地下载
                    BaseActivity.goToActivity(getActivity(), LocalApkListActivity.class);
                    ReportManager.getInstance().reportClick(0, 1, "", 8);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, and the adapter is released straight
        // after.
        unbinder.unbind();
        if (mAdapter != null) {
            mAdapter.release();
        }
    }

    @Override
    public void onAppDownloadChange() {
        changeChooserBtn();
        changeBottomLayout();
    }
}
