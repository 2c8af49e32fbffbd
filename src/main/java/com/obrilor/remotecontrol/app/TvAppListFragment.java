/*
 * Shows the apps installed on the connected TV in a four-column grid, and lets the user open them,
 * uninstall them or pick from a system-app dialog. loadApkList fetches the full list over HTTP
 * from the TV's Wi-Fi address and stores it in the shared AppManager. apkList keeps only
 * AppManager's normal apps. The adapter reads both apkList and AppManager's system apps, and when
 * system apps exist it puts a tile for them at position 0. EventBus TvAppChangeEvents refresh or
 * clear the list, and MessageDispatcher replies report commands the TV cannot carry out. Views and
 * the adapter are set up in onCreateView, so anything that touches them depends on that having
 * run.
 */
package com.obrilor.remotecontrol.app;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.RetrofitFactory;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.TvInfoService;
import com.obrilor.remotecontrol.connect.AppManager;
import com.obrilor.remotecontrol.connect.ConnectManager;
import com.obrilor.remotecontrol.event.MessageCallback;
import com.obrilor.remotecontrol.event.MessageDispatcher;
import com.obrilor.remotecontrol.connection.ConnectionState;
import com.obrilor.remotecontrol.g.TvAppChangeEvent;
import com.obrilor.remotecontrol.fragment.LazyFragment;
import com.obrilor.remotecontrol.model.ApkInfo;
import com.obrilor.remotecontrol.newprotocol.CommonErrorRes;
import com.obrilor.remotecontrol.protocol.BasicInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvAppListFragment extends LazyFragment implements MessageCallback {
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tips)
    TextView mErrorTips;
    /**
     * The adapter is created in initViews, so it stays null until onCreateView has run.
     */
    private AppListAdapter adapter;
    private AppManager apkManager;
    /**
     * Holds only the normal apps taken from AppManager.getNormalApps. The system apps are read
     * from AppManager on each adapter call rather than kept here.
     */
    private List<ApkInfo> apkList;
    private AppLongClickListener listener;
    /**
     * When true, the uninstall button shows on apps whose type is "normal". Change it through
     * setDeleteMode so that the grid rebinds.
     */
    private boolean deleteMode = false;

    private void initViews() {
        UiUtils.setRefreshColors(swipeContainer);
        // Pull-to-refresh reruns the whole load, including every connection check.
        swipeContainer.setOnRefreshListener(this::loadApkList);

        adapter = new AppListAdapter();
        // The grid has four columns. The system-app tile, when present, takes the first cell like
        // any app.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(adapter);
    }

    private void onSystemAppPicked(ApkInfo info, int position) {
        installApp(info);
    }

    public static TvAppListFragment newInstance() {
        return new TvAppListFragment();
    }

    /**
     * Launches the app on the TV through AppManager.startApp and then reports the click. The
     * report arguments differ from uninstallApp's only in the second value: 4 here, 7 there.
     */
    private void installApp(ApkInfo apkInfo) {
        AppManager.startApp(apkInfo);
        // 统计
        ReportManager.getInstance().reportAppClick(2, 4, 2, "", 1, "");
    }

    /**
     * Opens SystemAppListFragment as a dialog on the activity's fragment manager, and an app
     * picked there is launched like a grid app. getActivity() must be non-null, so call this only
     * while the fragment is attached.
     */
    private void showSystemAppDialog() {
        SystemAppListFragment dialog = SystemAppListFragment.newInstance("", "", true);
        dialog.setOnAppSelectedListener((info, position) -> {
            onSystemAppPicked(info, position);
        });
        dialog.show(getActivity().getSupportFragmentManager(), SystemAppListFragment.class.getSimpleName());
    }

    /**
     * The spinner is turned on first, so each early exit below must turn it off again. Every exit
     * shows the same Wi-Fi hint toast.
     */
    private void loadApkList() {
        swipeContainer.setRefreshing(true);

        if (ConnectManager.getInstance().getConnectStatus() != ConnectionState.CONNECTED) {
            swipeContainer.setRefreshing(false);
            FunApplication.getInstance().postToastResource(R.string.connect_wifi_tip);
            return;
        }

        BasicInfo basicInfo = ConnectManager.getInstance().getConnectedDevice();
        // Only a device with connectType 0 goes on to the request. No device, or any other type,
        // stops here.
        if (basicInfo == null || basicInfo.connectType != 0) {
            FunApplication.getInstance().postToastResource(R.string.connect_wifi_tip);
            swipeContainer.setRefreshing(false);
            return;
        }

        final String wifiIp = basicInfo.getWifiIp();
        if (TextUtils.isEmpty(wifiIp)) {
            swipeContainer.setRefreshing(false);
            FunApplication.getInstance().postToastResource(R.string.connect_wifi_tip);
            return;
        }

        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", "all");
        params.put("os", "android");
        addSubscription(RetrofitFactory.getRxAdapter(String.format("http://%s:%d", wifiIp, 44445))
                .create(TvInfoService.class).getApkList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<List<ApkInfo>>>() {
                    @Override
                    public void onCompleted() {
                        // The null check lets a late result finish without touching a view that
                        // unbind has already cleared.
                        if (swipeContainer != null) swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        if (swipeContainer != null) swipeContainer.setRefreshing(false);

                        // the TV does not support this request
                        if (e != null && e.code == 1002) {
                            FunApplication.getInstance().postToastResource(R.string.unsupport_function);
                            return;
                        }
                        // A null throwable falls back to the generic unknown-error text.
                        String error = (e != null) ? e.message : getString(R.string.toast_unknown_error);
                        FunApplication.getInstance().postToast(error);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<List<ApkInfo>> apkInfoResponse) {
                        if (swipeContainer != null) swipeContainer.setRefreshing(false);
                        // A null, failed or empty response returns after stopping the spinner and
                        // keeps whatever list is already shown.
                        if (apkInfoResponse == null || !apkInfoResponse.isOk()) {
                            return;
                        }
                        List<ApkInfo> apkList = apkInfoResponse.getData();
                        if (apkList == null || apkList.size() == 0) {
                            return;
                        }

                        // save to memory
                        apkManager.setApps(apkList);

                        // update UI
                        TvAppListFragment.this.apkList = apkManager.getNormalApps();
                        // Rebinds every cell, which also rereads the system-app tile from
                        // AppManager.
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Sends the uninstall through AppManager with this fragment's Context and then reports it. The
     * grid is not changed here, so a removal only appears after onTvAppChange or a reload.
     */
    private void uninstallApp(@NonNull ApkInfo apkInfo) {
        AppManager.uninstallApp(getContext(), apkInfo);

        // 统计
        ReportManager.getInstance().reportAppClick(2, 7, 2, "", 1, "");
    }

    /**
     * Needs the adapter, so call this only after onCreateView. Every visible cell rebinds to show
     * or hide its uninstall button.
     */
    public void setDeleteMode(boolean delete) {
        this.deleteMode = delete;
        adapter.notifyDataSetChanged();
    }

    public void setListener(AppLongClickListener longClickListener) {
        this.listener = longClickListener;
    }

    /**
     * Called on each long press of an app icon, without saying which app was pressed.
     */
    public interface AppLongClickListener {
        void onAppLongClick();
    }

    @Override
    protected void lazyLoad() {
        // isPrepared is set in onCreateView and isVisible comes from LazyFragment. Both must be
        // true, so the load waits until the view exists and the page is shown.
        if (!isPrepared || !isVisible) return;

        // A count above 1 means apps are already listed, so nothing reloads. For example, with
        // system apps present, a tile and no apps give 1 and trigger a reload, while a tile and
        // one app give 2 and skip it.
        if (adapter.getItemCount() > 1) return;

        // Posting runs the load from the view's message queue after this call returns, rather than
        // inside onCreateView.
        swipeContainer.post(this::loadApkList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance survives configuration changes, so apkList, deleteMode and the listener
        // outlive recreated views.
        setRetainInstance(true);
        apkManager = FunApplication.getInstance().getAppManager();
        // Stays registered for the fragment's whole lifetime, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tv_app_list, container, false);
        // Binding must come before initViews, which uses swipeContainer and mRecyclerView.
        // isPrepared must be true before lazyLoad runs, or it returns at once.
        ButterKnife.bind(this, v);
        initViews();
        isPrepared = true;
        lazyLoad();
        // Added for each view and removed in onDestroyView, so onMessageReceived only runs while a
        // view exists.
        MessageDispatcher.getInstance().addCallback(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageDispatcher.getInstance().removeCallback(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvAppChange(TvAppChangeEvent event) {
        // Type 2 empties the current list in place and rebinds, which leaves at most the system
        // tile. Any other type rereads the normal apps from AppManager.
        if (2 == event.type) {
            if (apkList != null) {
                apkList.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null && apkManager != null) {
                apkList = apkManager.getNormalApps();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lays out an optional system-app tile at position 0 followed by the normal apps. Each method
     * checks AppManager's system-app count to decide whether the tile exists, so app positions
     * after it shift by one.
     */
    public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_SYSTEM = 0;
        public static final int TYPE_APP = 1;

        RequestOptions iconOptions;
        RequestOptions sysIconOptions;

        public AppListAdapter() {
            // The two option sets differ only in the dp value given to RoundedCorners: 10 for app icons, 5 for
            // tile icons. getActivity() must be non-null here, so build the adapter only while the
            // fragment is attached.
            iconOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new RoundedCorners(ImageUtils.dipToPx(getActivity(), 10)));

            sysIconOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(new RoundedCorners(ImageUtils.dipToPx(getActivity(), 5)));
        }

        private void onAppIconClick(final ApkInfo apkInfo, View view) {
            installApp(apkInfo);
        }

        private void onUninstallClick(final ApkInfo apkInfo, View view) {
            uninstallApp(apkInfo);
        }

        private void onSystemAppsClick(View view) {
            showSystemAppDialog();
        }

        @Override
        public int getItemCount() {
            // Three cases apply. With no system apps the count is the plain list size, or 0 if the
            // list is null. With system apps and a non-empty list it is the size plus one, and
            // with system apps and no list it is 1, the tile alone. For example, 3 system apps and
            // 10 normal apps give 11.
            if (apkManager == null || apkManager.getSystemApps().size() <= 0) {
                return apkList != null ? apkList.size() : 0;
            }

            if (apkList != null && apkList.size() != 0) {
                return apkList.size() + 1;
            }

            if (apkManager != null && apkManager.getSystemApps().size() > 0) {
                return 1;
            }

            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can hold the tile, and only when AppManager has system apps.
            if (position == 0 && apkManager != null && apkManager.getSystemApps().size() > 0) {
                return TYPE_SYSTEM;
            }
            return TYPE_APP;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Subtracts the tile's slot when the tile exists. For example, with system apps
                // present, position 3 binds apkList index 2; without them it binds index 3.
                int index = (apkManager != null && apkManager.getSystemApps().size() > 0) ? (position - 1) : position;
                final ApkInfo apkInfo = apkList.get(index);
                if (apkInfo != null) {
                    ImageUtils.loadImageWithOptions(getActivity(), apkInfo.getIconPath(), viewHolder.ivAppIcon, iconOptions);

                    viewHolder.tvAppName.setText(apkInfo.getLabel());
                    // Listeners are set on every bind because holders are reused for other apps,
                    // so each click must carry this position's ApkInfo.
                    viewHolder.ivAppIcon.setOnClickListener(view -> onAppIconClick(apkInfo, view));
                    viewHolder.ivAppIcon.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            UiUtils.vibrate(30);
                            if (listener != null) {
                                listener.onAppLongClick();
                            }
                            // Returning true consumes the long press, so the icon's click listener
                            // does not fire as well.
                            return true;
                        }
                    });
                    viewHolder.btnUninstall.setOnClickListener(view -> onUninstallClick(apkInfo, view));

                    // Visibility is set in both branches because a reused holder may still carry
                    // the state from an earlier app.
                    if (deleteMode && apkInfo.getType().equals("normal")) {
                        viewHolder.btnUninstall.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.btnUninstall.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof SystemAppsViewHolder) {
                SystemAppsViewHolder viewHolder = (SystemAppsViewHolder) holder;
                // All four icons are hidden first because a reused holder may still show earlier
                // icons. Then up to the first four system apps are shown. For example, 2 system
                // apps show icon1 and icon2 and leave icon3 and icon4 gone.
                viewHolder.icon1.setVisibility(View.GONE);
                viewHolder.icon2.setVisibility(View.GONE);
                viewHolder.icon3.setVisibility(View.GONE);
                viewHolder.icon4.setVisibility(View.GONE);
                // A tap anywhere on the tile opens the full system-app dialog.
                viewHolder.item.setOnClickListener(view -> onSystemAppsClick(view));
                List<ApkInfo> systemApps = apkManager.getSystemApps();
                if (systemApps != null) {
                    if (systemApps.size() >= 1) {
                        viewHolder.icon1.setVisibility(View.VISIBLE);
                        ImageUtils.loadImageWithOptions(getActivity(), systemApps.get(0).getIconPath(), viewHolder.icon1, sysIconOptions);
                    }

                    if (systemApps.size() >= 2) {
                        viewHolder.icon2.setVisibility(View.VISIBLE);
                        ImageUtils.loadImageWithOptions(getActivity(), systemApps.get(1).getIconPath(), viewHolder.icon2, sysIconOptions);
                    }

                    if (systemApps.size() >= 3) {
                        viewHolder.icon3.setVisibility(View.VISIBLE);
                        ImageUtils.loadImageWithOptions(getActivity(), systemApps.get(2).getIconPath(), viewHolder.icon3, sysIconOptions);
                    }

                    if (systemApps.size() >= 4) {
                        viewHolder.icon4.setVisibility(View.VISIBLE);
                        ImageUtils.loadImageWithOptions(getActivity(), systemApps.get(3).getIconPath(), viewHolder.icon4, sysIconOptions);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // TYPE_SYSTEM cells use item_sys_app with its four icon slots. Every other type uses
            // item_grid_app_list.
            if (viewType == TYPE_SYSTEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sys_app, parent, false);
                return new SystemAppsViewHolder(v);
            }

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_app_list, parent, false);
            return new ViewHolder(v);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_app_icon)
            ImageView ivAppIcon;
            @BindView(R.id.tv_app_name)
            TextView tvAppName;
            @BindView(R.id.iv_delete)
            ImageView btnUninstall;

            public ViewHolder(View view) {
                super(view);
                // ButterKnife.bind fills the @BindView fields below from this item view through
                // the matching _ViewBinding class.
                ButterKnife.bind(this, view);
            }
        }

        public class SystemAppsViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item)
            RelativeLayout item;
            @BindView(R.id.icon1)
            ImageView icon1;
            @BindView(R.id.icon2)
            ImageView icon2;
            @BindView(R.id.icon3)
            ImageView icon3;
            @BindView(R.id.icon4)
            ImageView icon4;


            public SystemAppsViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void onMessageReceived(Message msg) {
        // error reply from the TV to an app command it does not support
        if (msg.arg2 == 18) {
            // For arg2 18 the payload is cast to CommonErrorRes, and a null payload is ignored.
            CommonErrorRes response = (CommonErrorRes) msg.obj;
            if (response != null) {
                // Only error code 100 with message id 14 shows a toast. Other codes and ids are
                // dropped without notice.
                if (100 == response.getErrorCode()) {
                    switch (response.getMsgId()) {
                        case 14:
                            String error = getString(R.string.unsuuport_tv_app_open_or_uninstall);
                            FunApplication.getInstance().postToast(error);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
