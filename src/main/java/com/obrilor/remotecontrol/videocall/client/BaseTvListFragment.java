/*
 * Base for screens that list the TVs bound to the signed-in account, with pull-to-refresh and an
 * add-device button. Subclasses provide the adapter, whose getView they write, and decide how the
 * empty state is shown. After the views are bound, initViews installs the adapter and posts a
 * first refresh that fetches user info from the server, merges it into the account session, and
 * rebuilds the list from the session's TV list. The list is also rebuilt from the session without
 * a network call on resume and on every CodedMessage event.
 */
package com.obrilor.remotecontrol.videocall.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetUserInfoReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseEventFragment;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CodedMessage;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.model.UserUpdateInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.tools.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.widget.ScrollSwipeRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.BindDialog;

import java.util.List;

import rx.Subscription;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseTvListFragment extends BaseEventFragment {
    private final String TAG = BaseTvListFragment.class.getSimpleName();

    @BindView(R.id.videocall_contacts_list)
    ListView mListView;
    @BindView(R.id.videocall_contacts_refreshlayout)
    ScrollSwipeRefreshLayout mRefreshLayout;

    private Unbinder mUnbinder;

    protected abstract void setEmptyVisibility(int visibility);

    protected abstract TvListAdapter createAdapter();

    /**
     * Inner adapter tied to the fragment instance; a null list reads as empty, with a count of 0
     * and a null item.
     */
    public abstract class TvListAdapter extends BaseAdapter {
        private List<TvInfoEntity> items;

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public TvInfoEntity getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The ID is the position itself, so IDs follow the list order and are not stable
            // across setItems calls.
            return position;
        }

        /**
         * Keeps the given list reference, so refreshList leaves the adapter reading the session's
         * own TV list object.
         */
        public void setItems(List<TvInfoEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    protected TvListAdapter adapter;

    /**
     * Used only for the first load, where the spinner must be turned on by hand; a pull gesture
     * calls loadUserInfo directly because the layout already shows its indicator.
     */
    private void startRefresh() {
        mRefreshLayout.setRefreshing(true);
        loadUserInfo();
    }

    private void stopRefreshing() {
        // The response can arrive after onDestroyView has unbound the views and nulled this field.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    private void openScanner() {
        ReportManager.getInstance().reportClick(0, 1, "", 5);
        Intent intent = new Intent(getActivity(), ScanBarCodeActivity.class);
        intent.putExtra("who_start_this_ACTIVITY", 2);
        startActivity(intent);
    }

    /**
     * Builds a user-info request for the stored session, signed over account plus the request's
     * random value plus a fixed key, then merges the response into the session.
     */
    private void loadUserInfo() {
        UserSession session = AccountManager.getInstance().getAccountStore();
        String version = CommonUtils.getVersionName(FunApplication.getInstance());
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq(version, AccountManager.getInstance().getClientId());
        getUserInfoReq.setAccount_id("");
        getUserInfoReq.setAccount(session.getUserName());
        getUserInfoReq.setUserId(session.getUserId());
        getUserInfoReq.setSign(SignUtils.sign(getUserInfoReq.getAccount() + getUserInfoReq.getRandom() + "YOUR_APP_KEY"));
        // Adding the subscription to the inherited mSubscriptions collection keeps it where the
        // base fragment tracks subscriptions.
        Subscription subscription = appAction.getUserInfo(getUserInfoReq, new BaseSubscriber<BaseMessageResponse<UserUpdateInfo>>() {
            @Override
            public void onCompleted() {
                stopRefreshing();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                stopRefreshing();
                FunApplication.getInstance().postToastResource(R.string.toast_load_data_fail);
            }

            // A successful response is merged into the session when its data is present and then
            // shown; a failed one shows a toast with the return code, or an empty code when the
            // response is null.
            @Override
            public void onNext(BaseMessageResponse<UserUpdateInfo> userUpdateInfoBaseMessageResponse) {
                stopRefreshing();
                if (userUpdateInfoBaseMessageResponse != null && userUpdateInfoBaseMessageResponse.isOk()) {
                    UserUpdateInfo data = userUpdateInfoBaseMessageResponse.getData();
                    if (data != null) {
                        session.updateFromInfo(data);
                    }
                    refreshList();
                } else if (userUpdateInfoBaseMessageResponse == null || !userUpdateInfoBaseMessageResponse.isOk()) {
                    FunApplication.getInstance().postToast(String.format(getString(R.string.toast_load_data_fail_with_code), userUpdateInfoBaseMessageResponse != null ? userUpdateInfoBaseMessageResponse.getRetCode() : ""));
                }
            }
        });
        mSubscriptions.add(subscription);
        // This check runs right after the request is issued, not after it completes.
        if (!AppSettings.getInstance().isConnected()) {
            FunApplication.getInstance().startCoreService();
        }
    }

    private void showAddDeviceDialog() {
        ReportManager.getInstance().startTiming(1002);
        BindDialog dialog = new BindDialog(getActivity());
        // Confirming the bind dialog opens the barcode scanner.
        dialog.setOnBindListener(this::openScanner);
        dialog.show();
        ReportManager.getInstance().reportClick(0, 1, "", 4);
    }

    private void initViews() {
        UiUtils.setRefreshColors(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this::loadUserInfo);
        adapter = createAdapter();
        mListView.setAdapter(adapter);
        // View.post queues the first refresh on the UI thread rather than running it inside
        // onCreateView.
        mRefreshLayout.post(this::startRefresh);
    }

    protected void refreshList() {
        // refreshList can run before onCreateView has created the adapter, for example from
        // onResume or an event; then only the empty state is shown.
        if (adapter == null) {
            setEmptyVisibility(View.VISIBLE);
            return;
        }
        UserSession accountStore = AccountManager.getInstance().getAccountStore();
        // The session's TV list is used as is: a non-empty list is handed to the adapter, and an
        // empty one clears the adapter and shows the empty state.
        if (accountStore.getTvList().size() > 0) {
            this.adapter.setItems(accountStore.getTvList());
            setEmptyVisibility(View.INVISIBLE);
        } else {
            this.adapter.setItems(null);
            setEmptyVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.videocall_add_device_btn})
    public void onClick() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        // When the account already holds as many TVs as allowed, a toast replaces the add dialog.
        if (AccountManager.getInstance().getAccountStore().isTvListFull()) {
            FunApplication.getInstance().postToastResource(R.string.account_bind_limit);
        } else {
            showAddDeviceDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes, so onCreate does not run again
        // while onCreateView does, rebinding the views, creating a new adapter and starting
        // another refresh.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base_tv_list, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        initViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why stopRefreshing checks mRefreshLayout
        // for null.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Delivered on the main thread because it touches the list; the message content is ignored and
     * the list is rebuilt from the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageTvInfoChange(CodedMessage codedMessage) {
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }
}
