/*
 * Shows a list of apps in a RecyclerView through AppMarketAdapter, with each AppBrief wrapped in
 * an AppInfoState that holds its install or download state from the app manager. On view creation
 * the list comes from the retained appBriefs field, or from the arguments bundle if that field is
 * empty. The host can replace the list later with showApps. Download progress and error messages
 * arrive through MessageDispatcher, which is registered per view and removed in onDestroyView. A
 * TvAppChangeEvent recomputes every item's state. Tapping an item opens AppDetailActivity.
 */
package com.obrilor.remotecontrol.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.base.BaseEventFragment;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.g.TvAppChangeEvent;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.newprotocol.ApkDownloadRes;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment of market of applications
 */
public class AppSearchFragment extends BaseEventFragment implements MessageCallback {

    private static final String TAG = AppSearchFragment.class.getSimpleName();
    /**
     * The bundle key for the app list. newInstance casts the list to Serializable, so a list type
     * that is not serializable throws ClassCastException there.
     */
    public static String ARG_APP_LIST = "APP_SEARCH_PARAMS";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Rebuilt in setupRecyclerView each time a view is created, so it always belongs to the
     * current RecyclerView.
     */
    private AppMarketAdapter adapter;

    /**
     * Holds the latest list passed to showApps. Because the instance is retained, it outlives the
     * view and takes priority over the arguments, which only hold the first list.
     */
    private List<AppBrief> appBriefs;

    private void refreshItem(final int pos) {
        // Passing a payload lets the adapter rebind only the changed parts of that row instead of
        // the whole row.
        adapter.notifyItemChanged(pos, "update");
    }

    public static AppSearchFragment newInstance(List<AppBrief> appBriefs) {
        AppSearchFragment fragment = new AppSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_APP_LIST, (Serializable) appBriefs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps appBriefs across configuration changes, so the newest
        // results survive a rotation.
        setRetainInstance(true);
    }

    private void openAppDetail(int pos) {
        if(adapter != null) {
            AppInfoState appInfoState = adapter.getItem(pos);
            // A missing item or one without a brief is ignored, so the tap opens nothing.
            if (appInfoState != null) {
                if (appInfoState.brief != null) {
                    Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                    intent.putExtra("app_detail_extra", appInfoState.brief);
                    startActivity(intent);
                }
            }
        }
    }

    private void onItemClick(int position, View view) {
        openAppDetail(position);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new AppMarketAdapter(getActivity());
        adapter.setOnItemClickListener((position, view) -> onItemClick(position, view));
        mRecyclerView.setAdapter(adapter);
        // Registered on each view creation and removed in onDestroyView, so at most one
        // registration exists for each view.
        MessageDispatcher.getInstance().addCallback(this);
        Bundle arguments = getArguments();
        // The field wins because it may hold newer results than the list saved in the arguments at
        // creation.
        if(appBriefs != null) {
            showApps(appBriefs);
        } else if(arguments != null) {
            Serializable apps = arguments.getSerializable(ARG_APP_LIST);
            if(apps != null) {
                showApps((ArrayList)apps);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvAppChange(TvAppChangeEvent event){
        refreshDownloadStates();
    }

    /**
     * For each item: if the app is installed, the state becomes ERR_INSTALL_SUCCESS. Otherwise a
     * stored download result gives its error code and progress. If there is neither, the state
     * becomes -1. Unlike showApps, progress is left unchanged in the installed case and the -1
     * case.
     */
    public void refreshDownloadStates(){
        if(adapter != null){
            List<AppInfoState> appInfoStateList = adapter.getItems();
            if(appInfoStateList != null){
                for(AppInfoState item : appInfoStateList){
                    if(FunApplication.getInstance().getAppManager().hasApp(item.brief.getPackageName())){
                        item.state = ApkDownloadRes.ERR_INSTALL_SUCCESS;
                    }
                    else if(FunApplication.getInstance().getAppManager().hasDownloadResult(item.brief.getPackageName())){
                        ApkDownloadRes apkDownloadRes = FunApplication.getInstance().getAppManager().getDownloadResult(item.brief.getPackageName());
                        if(apkDownloadRes != null){
                            item.state = apkDownloadRes.getErrCode();
                            item.progress = apkDownloadRes.getProgress();
                        }
                    }
                    else{
                        item.state = -1;
                    }
                }
                // The same updated list is passed back to the adapter so it redraws with the new
                // states.
                adapter.setData(appInfoStateList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_market_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageDispatcher.getInstance().removeCallback(this);
    }

    public void showApps(List<AppBrief> appBriefs) {
        // A null list is ignored, so the previous items and the stored appBriefs stay as they
        // were.
        if(appBriefs != null) {
            this.appBriefs = appBriefs;
            List<AppInfoState> infoStates = new ArrayList<>();
            for(AppBrief brief : appBriefs) {
                AppInfoState appInfoState = new AppInfoState();
                appInfoState.brief = brief;
                if(FunApplication.getInstance().getAppManager().hasApp(brief.getPackageName())){
                    appInfoState.state = ApkDownloadRes.ERR_INSTALL_SUCCESS;
                    // Installed apps are shown as complete, so progress is set to 100.
                    appInfoState.progress = 100;
                }
                else if(FunApplication.getInstance().getAppManager().hasDownloadResult(brief.getPackageName())){
                    // If the stored result is null, state and progress keep their default values.
                    ApkDownloadRes apkDownloadRes = FunApplication.getInstance().getAppManager().getDownloadResult(appInfoState.brief.getPackageName());
                    if(apkDownloadRes != null){
                        appInfoState.state = apkDownloadRes.getErrCode();
                        appInfoState.progress = apkDownloadRes.getProgress();
                    }
                }
                else{
                    // -1 together with progress 0 marks an app with no install and no known
                    // download.
                    appInfoState.state = -1;
                    appInfoState.progress = 0;
                }
                // The message is reset so that no old error text carries into a rebuilt list.
                appInfoState.message = "";
                infoStates.add(appInfoState);
            }
            adapter.setData(infoStates);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void onMessageReceived(Message message) {
        // The message type is read from arg2, not from what.
        int what = message.arg2;
        // 17: apk download progress, 18: common error response
        if(17 == what){
            ApkDownloadRes resMessage = (ApkDownloadRes) message.obj;
            if (resMessage != null) {
                if(adapter != null) {
                    // Returns a negative index when the package is not in the current list, so
                    // updates for other apps are dropped.
                    int pos = adapter.indexOfPackage(resMessage.getPackageName());
                    if (pos >= 0) {
                        AppInfoState info = adapter.getItem(pos);
                        // The item is changed in place. Only the row redraw is posted to the main
                        // thread, and it uses the captured position.
                        info.progress = resMessage.getProgress();
                        info.state = resMessage.getErrCode();
                        info.message = resMessage.getErrString();
                        FunApplication.getInstance().runOnMainThread(() -> refreshItem(pos));
                    }
                }
            }

        } else if (18 == what) {
            CommonErrorRes res = (CommonErrorRes) message.obj;
            // The unsupported-download toast appears only when the error code is 100 and the
            // message id is 16. Any other error is ignored here.
            if(res != null && 100 == res.getErrorCode()
                    && 16 == res.getMsgId()) {
                FunApplication.getInstance().postToastResource(R.string.unsupport_tv_app_download);
            }
        }
    }
}
