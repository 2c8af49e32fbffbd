/*
 * Shows the user's bound TVs in a list fed from the shared user info holder. A network request
 * refreshes that holder on each view creation and on pull-to-refresh, and then updateActivity
 * copies the holder's TV list into the adapter the subclass supplies. Resume and TV-change events
 * call updateActivity without a request. The add-device button checks login and the bind limit
 * before opening a dialog whose scan action starts the barcode scanner.
 */
package com.obrilor.remotecontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetUserInfoReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseEventFragment;
import com.obrilor.remotecontrol.event.MessageTvInfoChangeEvent;
import com.obrilor.remotecontrol.login.LoginManager;
import com.obrilor.remotecontrol.manager.DeviceManager;
import com.obrilor.remotecontrol.stat.StatReporter;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.model.UserUpdateInfo;
import com.obrilor.remotecontrol.user.info.UserInfoHolder;
import com.obrilor.remotecontrol.utils.AppInfoUtils;
import com.obrilor.remotecontrol.utils.ClickUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.tools.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.view.BindTvDialog;
import com.obrilor.remotecontrol.view.ScrollSwipeRefreshLayout;

import j.gb;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理电视列表的fragment
 */
public abstract class BaseTvListFragment extends BaseEventFragment {

    /**
     * Created from getAdapter in initViews. It stays null until the first onCreateView, and
     * updateActivity treats that as no data.
     */
    protected BaseTvListAdapter mAdapter;

    @Bind(R.id.videocall_contacts_list)
    ListView mListView;

    @Bind(R.id.videocall_contacts_refreshlayout)
    ScrollSwipeRefreshLayout mRefreshLayout;

    private final String TAG = BaseTvListFragment.class.getSimpleName();

    private void initViews() {
        ClickUtils.setupRefreshLayout(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(() -> {
            load();
        });
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        // Posted so the spinner is set once the layout is attached. The first load runs on each
        // view creation, and because the instance is retained, again after each configuration
        // change.
        mRefreshLayout.post(() -> {
            mRefreshLayout.setRefreshing(true);
            load();
        });
    }

    /**
     * Fetches user info for the current account, saves it into the shared holder and refreshes the
     * list. Every callback stops the refresh spinner.
     */
    private void load() {
        UserInfoHolder mUserInfoHolder = DeviceManager.getInstance().getUserInfoHolder();
        GetUserInfoReq req = new GetUserInfoReq(AppInfoUtils.getAppVersion(FunApplication.getInstance()), DeviceManager.getInstance().getDeviceId());
        // The account id is sent empty; the request carries the account and user id from the
        // holder.
        req.setAccount_id("");
        req.setAccount(mUserInfoHolder.getAccount());
        req.setUserId(mUserInfoHolder.getUserId());
        // The signature covers the account, then the request's random value, then a fixed key,
        // joined in that order; changing the order changes the sign.
        req.setSign(SignUtils.sign(req.getAccount() + req.getRandom() + "YOUR_SIGN_KEY"));
        gb s = appAction.getUserInfo(req, new BaseSubscriber<BaseMessageResponse<UserUpdateInfo>>() {
            @Override
            public void onCompleted() {
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                mRefreshLayout.setRefreshing(false);
                FunApplication.getInstance().showToast("数据加载失败");
            }

            @Override
            public void onNext(BaseMessageResponse<UserUpdateInfo> response) {
                mRefreshLayout.setRefreshing(false);
                // On success the list is refreshed even when the data is null, showing whatever
                // the holder already has.
                if (response != null && response.isOk()) {
                    UserUpdateInfo info = response.getData();
                    if (info != null) {
                        mUserInfoHolder.updateUserInfo(info);
                    }
                    updateActivity();
                } else if (response == null || !response.isOk()) {
                    // The failure toast appends the return code when a response exists, and
                    // nothing otherwise.
                    FunApplication.getInstance().showToast("数据加载失败:" + ((response != null) ? response.getRetCode() : ""));
                }
            }
        });

        mSubscriptions.a(s);

        // Login is started after the request has already been sent, so that request uses whatever
        // account the holder has.
        if (!LoginManager.getInstance().isLogin()) {
            FunApplication.getInstance().login();
        }
    }

    private void showBindDialog() {
        // Reports the dialog opening. The action with 4 is sent right after show, while the one
        // with 5 is sent only when scan is chosen.
        StatReporter.getInstance().reportEvent(1002);
        BindTvDialog dialog = new BindTvDialog(getActivity());
        dialog.setOnScanListener(() -> {
               /*跳转到扫描二维码界面*/
            StatReporter.getInstance().reportAction(0, 1, "", 5);
            Intent intent = new Intent(getActivity(), ScanBarCodeActivity.class);
            // Tags the launch with origin value 2 under this extra key.
            intent.putExtra("who_start_this_ACTIVITY", 2);
            startActivity(intent);
        });
        dialog.show();

        StatReporter.getInstance().reportAction(0, 1, "", 4);
    }

    @OnClick(R.id.videocall_add_device_btn)
    public void onClick() {
        if (!AppInfoUtils.checkLogin(true)) {
            return;
        }

        if(DeviceManager.getInstance().getUserInfoHolder().isBindLimit()) {
            FunApplication.getInstance().showToastRes(R.string.account_bind_limit);
        } else
            showBindDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so mAdapter survives while the views are rebuilt
        // in onCreateView.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_tv_list, container, false);
        // Must run before initViews, which reads the bound mListView and mRefreshLayout.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the retained fragment holds no destroyed views.
        ButterKnife.unbind(this);
    }

    /* 电视信息变更回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTvInfoChange(MessageTvInfoChangeEvent event) {
        Log.d(TAG, "onMessageTvInfoChange");
        updateActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the holder on every resume, picking up changes made elsewhere without a network
        // request.
        updateActivity();
    }

    protected abstract BaseTvListAdapter getAdapter();

    /**
     * 更新数据
     */
    protected void updateActivity() {
        // Before the first onCreateView there is no adapter, so only the empty state is shown.
        if (mAdapter == null) {
            showNoResultLayout(View.VISIBLE);
            return;
        }
        UserInfoHolder userInfoHolder = DeviceManager.getInstance().getUserInfoHolder();
        // Assumes getTvInfoList is non-null. The adapter keeps whatever list object the holder
        // returns.
        if (userInfoHolder.getTvInfoList().size() > 0) {
            mAdapter.setDataList(userInfoHolder.getTvInfoList());
            showNoResultLayout(View.INVISIBLE);
        } else {
            // Null makes getCount return 0, which empties the list.
            mAdapter.setDataList(null);
            showNoResultLayout(View.VISIBLE);
        }
    }

    protected abstract void showNoResultLayout(int visibility);

    /**
     * Inner, non-static adapter that holds the current TV list; subclasses provide getView.
     */
    public abstract class BaseTvListAdapter extends BaseAdapter {
        private List<TvInfoEntity> mInfoList;

        @Override
        public int getCount() {
            return mInfoList != null ? mInfoList.size() : 0;
        }

        public void setDataList(List<TvInfoEntity> dataList) {
            mInfoList = dataList;
            notifyDataSetChanged();
        }


        @Override
        public TvInfoEntity getItem(int position) {
            return mInfoList != null ? mInfoList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across list changes.
            return position;
        }
    }

}
