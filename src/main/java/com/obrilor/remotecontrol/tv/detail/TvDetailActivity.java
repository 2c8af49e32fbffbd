/*
 * Shows one bound TV's details and actions, and lets the user switch, bind, rename or unbind TVs.
 * The shared state is mCurrentTv. onResume, device events and unbind success reload it from
 * AppConfig's last selected MAC, a grid tile click sets it directly, and updateViews redraws the
 * screen from it. Unbind, rename, exchange and grid refresh go through TvDetailContract.Presenter,
 * which answers through the View callbacks here. One-key optimize goes straight to
 * TvControlManager and ends in onMessageEvent, onBaseEvent or onTimeoutEvent.
 */
package com.obrilor.remotecontrol.tv.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.protobuf.message.BaseMessage;
import com.obrilor.protobuf.message.response.RemoteOptimizeResponse;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.account.login.LoginContract;
import com.obrilor.remotecontrol.api.response.ExchangeResponse;
import com.obrilor.remotecontrol.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.base.BaseMessagaActivity;
import com.obrilor.remotecontrol.control.TvControlManager;
import com.obrilor.remotecontrol.event.DeviceChangeEvent;
import com.obrilor.remotecontrol.event.ErrorEvent;
import com.obrilor.remotecontrol.event.RequestTimeoutEvent;
import com.obrilor.remotecontrol.event.ResponseEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.model.OptimizeEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.tv.children.ChildrenSettingActivity;
import com.obrilor.remotecontrol.util.AccountPrefs;
import com.obrilor.remotecontrol.util.AppConfig;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.DialogUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageLoaderUtils;
import com.obrilor.remotecontrol.util.NetworkUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.view.BindTvDialog;
import com.obrilor.remotecontrol.view.ExchangeDialogFragment;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.obrilor.remotecontrol.view.ModifyTvNameDialog;
import com.obrilor.remotecontrol.view.OptimizeResultDialog;
import com.obrilor.remotecontrol.view.RippleView;
import com.obrilor.remotecontrol.view.UserCenterListBaseItem;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate binds the views, builds both lists in initViews, then creates and starts the presenter;
 * the details themselves are first drawn in onResume.
 */
public class TvDetailActivity extends BaseMessagaActivity implements TvDetailContract.View {

    private static final String TAG = "TvDetailActivity";
    @Bind(R.id.tv_detail_version)
    TextView mDetailVersion;
    @Bind(R.id.tv_detail_mac)
    TextView mDetailMac;
    @Bind(R.id.tv_detail_model)
    TextView mDetailModel;
    @Bind(R.id.tv_detail_list)
    RecyclerView mDetailList;
    @Bind(R.id.tv_detail_name)
    TextView tvDetailName;
    @Bind(R.id.head_bar)
    View mTopLayout;
    @Bind(R.id.tv_name)
    TextView mTopTitle;
    @Bind(R.id.user_item_arrow)
    ImageView mTopArrow;
    @Bind(R.id.btn_head_bar_right)
    TextView mRightBtn;
    @Bind(R.id.tv_detail_tv_list)
    RecyclerView mTvList;
    @Bind(R.id.tv_detail_tv_list_layout)
    RelativeLayout mTvListLayout;
    @Bind(R.id.tv_detail_item)
    RelativeLayout mDetailItem;
    @Bind(R.id.no_result_text)
    TextView mNoResultText;
    @Bind(R.id.tv_detail_no_layout)
    RelativeLayout mNoResultLayout;
    @Bind(R.id.btn_head_bar_mid)
    RelativeLayout mHeadBarMid;
    @Bind(R.id.tv_status)
    ImageView mTvStatus;

    private TvDetailAdapter mDetailAdapter;
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private TvDetailContract.Presenter mPresenter;
    /**
     * The TV whose details are shown. Null means updateViews shows the empty state, and most
     * actions check for null first and toast instead of proceeding.
     */
    private TvInfoEntity mCurrentTv;
    /**
     * Created on the first exchange click and reused afterwards; onExchangeSuccess clears its code
     * and dismisses it.
     */
    private ExchangeDialogFragment mExchangeDialog;
    private TvInfoAdapter mTvAdapter;

    /**
     * Item type that onItemClick routes to one-key optimize; the other detail-list types (8, 9,
     * 10) appear as literals.
     */
    private final static int TYPE_OPTIMIZE = 0;
    private final static int TYPE_UNUSED_1 = 1;
    private final static int TYPE_UNUSED_2 = 2;
    private final static int TYPE_UNUSED_3 = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_detail);
        ButterKnife.bind(this);
        initViews();

        // Created after initViews, because the View callbacks it drives use mLoadingDialog and
        // both adapters built there.
        mPresenter = new TvDetailPresenter(this, AccountPrefs.getInstance());
        mPresenter.start();
    }

    private void initViews() {
        mTopLayout.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopLayout);
        mContext = this;
        mDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // List rows get a 0.5dp top gap; grid tiles below get a 12dp gap. Both are converted to
        // pixels before the decorations store them.
        mDetailList.addItemDecoration(new ListSpacingDecoration(ImageLoaderUtils.dpToPx(this, 0.5f)));
        mDetailList.setItemAnimator(new DefaultItemAnimator());
        mDetailAdapter = new TvDetailAdapter();
        mDetailList.setAdapter(mDetailAdapter);

        mTvList.setLayoutManager(new GridLayoutManager(this, 3));
        mTvList.addItemDecoration(new TopSpacingGridDecoration(ImageLoaderUtils.dpToPx(this, 12)));
        mTvAdapter = new TvInfoAdapter();
        mTvList.setAdapter(mTvAdapter);

        mNoResultText.setText("您还没有绑定电视哦~");
        // Item types in display order. 8 shows the service end date, 0 is one-key optimize and 9
        // opens parent settings. 10 (exchange) is appended only when the account config enables
        // exchange. A new type only does something once onBindViewHolder or onItemClick handles
        // it.
        List<Integer> datas = new ArrayList<>();
        datas.add(8);
        datas.add(0);
        datas.add(9);
        //是否开启兑换功能。
        if (AccountManager.getInstance().getConfig().isExchageOpen()) {
            datas.add(10);
        }
        mDetailAdapter.setDatas(datas);

        // The single loading dialog shared by every showLoading and hideLoading call; it must
        // exist before the presenter starts.
        mLoadingDialog = DialogUtils.createLoadingDialog(this);
    }

    /**
     * Redraws the screen from mCurrentTv. With null it hides the details and action list, clears
     * the title and hides the middle and right header buttons, leaving only the no-result message.
     * Otherwise it fills in the name, MAC, model, version and status. The right button stays
     * hidden while the grid overlay is open, matching toggleTvList.
     */
    private void updateViews() {
        if (mCurrentTv == null) {
            mDetailItem.setVisibility(View.GONE);
            mDetailList.setVisibility(View.GONE);
            mTopTitle.setText("");
            mHeadBarMid.setVisibility(View.INVISIBLE);
            mNoResultLayout.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.INVISIBLE);
        } else {
            mRightBtn.setVisibility(View.VISIBLE);
            if (mTvListLayout.getVisibility() == View.VISIBLE)
                mRightBtn.setVisibility(View.INVISIBLE);
            mNoResultLayout.setVisibility(View.GONE);
            mHeadBarMid.setVisibility(View.VISIBLE);
            mDetailItem.setVisibility(View.VISIBLE);
            mDetailList.setVisibility(View.VISIBLE);

            // Both name views are reset to WRAP_CONTENT before the name is set, so their width
            // follows the new text. Layout params of another class would throw ClassCastException
            // on this cast.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDetailName.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            tvDetailName.setText(mCurrentTv.getName());
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mTopTitle.getLayoutParams();
            if (layoutParams1 != null) {
                layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            mTopTitle.setText(mCurrentTv.getName());
            mDetailMac.setText("MAC: " + mCurrentTv.getMac());

            mDetailModel.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mCurrentTv.getDisplayName())
                    || "unknown".equalsIgnoreCase(mCurrentTv.getDisplayName())) {
                mDetailModel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mCurrentTv.getModel())) {
                mDetailModel.setText("型号: " + mCurrentTv.getModel());
                mDetailModel.setVisibility(View.VISIBLE);
            } else {
                mDetailModel.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(mCurrentTv.getVersion())) {
                mDetailVersion.setVisibility(View.GONE);
            } else {
                mDetailVersion.setVisibility(View.VISIBLE);
                mDetailVersion.setText("版本: " + mCurrentTv.getVersion());
            }
            // For a supported version, the status icon shows the online or offline state from
            // AccountManager. For any other version it shows the unknown icon without asking about
            // online state.
            if (NetworkUtils.isVersionSupported(mCurrentTv.getVersion())) {
                if (AccountManager.getInstance().isTvOnline(mCurrentTv.getTvId(), mCurrentTv.getMac())) {
                    mTvStatus.setImageResource(R.drawable.icon_tv_online);
                } else {
                    mTvStatus.setImageResource(R.drawable.icon_tv_offline);
                }
            } else {
                mTvStatus.setImageResource(R.drawable.icon_detail_unknown);
            }
            // Rebinds the action rows so that type 8's end date follows the TV now shown.
            if (mDetailAdapter != null) {
                mDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the current TV is re-read from the last selected
        // MAC, and any changes to the account's TVs made while away are redrawn in both the
        // details and the grid.
        super.onResume();
        NetworkUtils.refreshState();
        mCurrentTv = AccountManager.getInstance().getTvInfoByMac(AppConfig.getLastSelectedMac());
        updateViews();
        refreshTvList(true);
    }

    /**
     * While the grid overlay is open, releasing any key, Back included, only closes the overlay
     * and returns true, so Activity's default key-up handling is skipped.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mTvListLayout != null && mTvListLayout.getVisibility() == View.VISIBLE) {
            toggleTvList();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onMessageEvent(ResponseEvent messageEvent) {
        Log.d(TAG, "onMessageEvent");
        if (messageEvent == null || mCurrentTv == null) {
            return;
        }
        BaseMessage message = messageEvent.message;
        if (message instanceof RemoteOptimizeResponse) {
            RemoteOptimizeResponse response = (RemoteOptimizeResponse) message;
            if (mCurrentTv.getMac().equalsIgnoreCase(response.getMac())) {
                hideLoading();
                handleOptimizeResult(response.getData());
            }
        }
    }

    @Override
    protected void onBaseEvent(ErrorEvent event) {
        super.onBaseEvent(event);
        hideLoading();
    }

    @Override
    public void onDeviceEvent(DeviceChangeEvent event) {
        if (12100009 == event.code) {
            if (mCurrentTv != null && AccountManager.getInstance().getTvInfoByMac(mCurrentTv.getMac()) != null) {

            } else {
                NetworkUtils.refreshState();
                mCurrentTv = AccountManager.getInstance().getTvInfoByMac(AppConfig.getLastSelectedMac());
                updateViews();
                if (mTvListLayout != null && mTvListLayout.getVisibility() == View.VISIBLE) {
                    mPresenter.refresh();
                }
            }

        } else if (event.code == 12100001) {
            updateViews();
        }
    }

    @Override
    public void onTimeoutEvent(RequestTimeoutEvent event) {
        if (isOnResume()) {
            FunApplication.getInstance().showToast("请求超时");
        }
        hideLoading();
        if (mCurrentTv != null && !TextUtils.isEmpty(mCurrentTv.getMac())) {
            StatisticsManager.getInstance().report(mCurrentTv.getMac(), 2, "一键优化超时", AccountManager.getInstance().isTvOnline(mCurrentTv.getTvId(), mCurrentTv.getMac()));
        }
    }

    /**
     * The checks run in order, and the first one that fails stops the method. A false
     * NetworkUtils.checkNetwork(true) ends it with no toast from here. After that come no network
     * connection, no current TV, an unsupported TV version and an offline TV, each with its own
     * toast. Only when every check passes is the loading dialog shown and the command sent.
     */
    private void onOptimizeClick() {
        if (NetworkUtils.checkNetwork(true)) {
            if (!NetworkUtils2.isNetworkConnected(this)) {
                FunApplication.getInstance().showToast("无网络连接");
            } else if (mCurrentTv == null) {
                FunApplication.getInstance().showToast("电视信息为空");
            } else if (!NetworkUtils.isVersionSupported(mCurrentTv.getVersion())) {
                FunApplication.getInstance().showToast(R.string.tv_version_lower);
            } else if (!AccountManager.getInstance().isTvOnline(mCurrentTv.getTvId(), mCurrentTv.getMac())) {
                FunApplication.getInstance().showToast(R.string.tv_offline_status);
            } else {
                showLoading("正在优化");
                TvControlManager.getInstance().optimize(mCurrentTv.getTvId(), mCurrentTv.getMac());
            }
        }
    }

    /**
     * Maps the optimize reply to a statistics code and a message: 1 success, 2 general failure, 3
     * too frequent, 4 cancelled on the TV. It starts from 2 with the generic failure text, so
     * empty data and an unknown optType also report 2. optType 2 reports 2 with its own text. For
     * example, optType 0 shows the cleaned memory and disk sizes in a dialog and returns 1 with an
     * empty message, while optType 1 toasts and returns 3.
     */
    private int handleOptimizeResult(String data) {
        int res = 2;
        String err = "一键优化失败";
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            OptimizeEntity ret;
            try {
                ret = gson.fromJson(data, OptimizeEntity.class);
            } catch (JsonParseException e) {
                ret = null;
            }
            if (ret != null) {
                if (ret.getOptType() == 0) {
                    String cleanMemory = "清理内存: " + FileUtils.formatSize(ret.getCleanedMemorySize());
                    String cleanDisk = "清理磁盘: " + FileUtils.formatSize(ret.getCleanedDiskSize());
                    OptimizeResultDialog dialog = OptimizeResultDialog.newInstance(cleanMemory, cleanDisk, true);
                    dialog.showAllowingStateLoss(getSupportFragmentManager(), "OptimizeResultDialog");
                    res = 1;
                    err = "";
                } else if (ret.getOptType() == 1) {
                    err = "优化过于频繁，请稍后再试";
                    res = 3;
                } else if (ret.getOptType() == 2) {
                    err = "当前状态不支持优化";
                } else if (ret.getOptType() == 3) {
                    err = "电视已取消优化";
                    res = 4;
                }
            } else {
                err = "数据解析错误";
            }
        }
        // Success shows its dialog instead of a toast; every other outcome toasts err.
        if (res != 1) {
            FunApplication.getInstance().showToast(err);
        }
        if (mCurrentTv != null) {
            StatisticsManager.getInstance().report(mCurrentTv.getMac(), res, err, AccountManager.getInstance().isTvOnline(mCurrentTv.getTvId(), mCurrentTv.getMac()));
        }
        return res;
    }

    /**
     * Opens ChildrenSettingActivity with the current TV's MAC and TV id as extras. First, the
     * network check, a non-null TV, a non-empty MAC, a live connection and the TV's
     * "parentSetting" feature flag must all pass; the first failing check toasts.
     */
    private void onParentSettingClick() {
        if (NetworkUtils.checkNetwork(true)) {
            if (mCurrentTv == null) {
                FunApplication.getInstance().showToast("电视信息为空");
            } else if (TextUtils.isEmpty(mCurrentTv.getMac())) {
                FunApplication.getInstance().showToast("MAC地址为空");
            } else if (!NetworkUtils2.isNetworkConnected(this)) {
                FunApplication.getInstance().showToast("无网络连接");
            } else if (!AccountManager.getInstance().isFeatureSupported(mCurrentTv.getTvId(), mCurrentTv.getMac(), "parentSetting")) {
                FunApplication.getInstance().showToast(DialogUtils.getString(R.string.unsupport_parentsetting));
            } else {
                Intent intent = new Intent(this, ChildrenSettingActivity.class);
                intent.putExtra("com.obrilor.remotecontrol.TV_MAC", mCurrentTv.getMac());
                intent.putExtra("com.obrilor.remotecontrol.TV_ID", mCurrentTv.getTvId());
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the same guards as parent settings minus the feature check. The listener is set again
     * before every show, on a new or reused dialog, and opening the dialog is logged.
     */
    private void onExchangeClick() {
        if (NetworkUtils.checkNetwork(true)) {
            if (mCurrentTv == null) {
                FunApplication.getInstance().showToast("电视信息为空");
            } else if (TextUtils.isEmpty(mCurrentTv.getMac())) {
                FunApplication.getInstance().showToast("MAC地址为空");
            } else if (!NetworkUtils2.isNetworkConnected(this)) {
                FunApplication.getInstance().showToast("无网络连接");
            } else {
                if (mExchangeDialog == null) {
                    mExchangeDialog = ExchangeDialogFragment.newInstance("", "", true);
                }
                mExchangeDialog.setListener(ExchangeListeners.create(this));
                mExchangeDialog.show(getSupportFragmentManager(), "ExchangeDialogFragment");
                StatisticsManager.getInstance().report(0, 1, "", 17);
            }
        }
    }


    /**
     * Rejects null, empty or whitespace-only codes with a toast and a failure report; otherwise it
     * submits the trimmed code, so " AB12 " is sent as "AB12".
     */
    void onConfirmClick(String str) {
        Log.d(TAG, "onConfirmClick");
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            FunApplication.getInstance().showToast("兑换码为空");
            StatisticsManager.getInstance().report(0, 2, "兑换码为空", 18);
        } else {
            submitExchangeCode(str.trim());
        }
    }

    /**
     * Joins user id, phone account, MAC, code and TV id into one string, e.g.
     * "userId=u1&account=p1&mac=m1&code=AB12&tvId=" when the TV has no id. It then encrypts the
     * string twice, first with a key argument and then with the one-argument form, and passes the
     * result and the MAC to the presenter.
     */
    private void submitExchangeCode(String cdKey) {
        if (mCurrentTv == null) {
            FunApplication.getInstance().showToast("电视信息为空");
        } else {
            String phone = AccountManager.getInstance().getUserInfo().getPhone();
            String userId = AccountManager.getInstance().getUserInfo().getUserId();
            String str = "userId=" + userId
                    + "&account=" + phone
                    + "&mac=" + mCurrentTv.getMac()
                    + "&code=" + cdKey
                    + "&tvId=" + (TextUtils.isEmpty(mCurrentTv.getTvId()) ? "" : mCurrentTv.getTvId());

            String encrypted = CryptoUtils.encrypt(CryptoUtils.encrypt(str, "YOUR_16_CHAR_KEY"));
            mPresenter.exchange(encrypted, mCurrentTv.getMac());
        }
    }

    @Override
    public void onExchangeSuccess(ExchangeResponse data) {
        hideLoading();
        StatisticsManager.getInstance().report(0, 1, "", 18);
        if (mExchangeDialog != null) {
            mExchangeDialog.setCode("");
            mExchangeDialog.dismiss();
        }
        if (mDetailAdapter != null) {
            mDetailAdapter.notifyDataSetChanged();
        }
        FunApplication.getInstance().showToast("兑换成功");
    }

    @Override
    public void onExchangeFailed(String retCode, String message) {
        hideLoading();
        String err;
        switch (retCode) {
            case "-1":
                err = String.format("%s:%s", "兑换失败", message);
                break;
            case "421":
                err = "兑换码错误";
                break;
            default:
                if (!TextUtils.isEmpty(message)) {
                    err = "兑换失败," + message;
                } else {
                    err = "兑换失败";
                }
                break;
        }
        FunApplication.getInstance().showToast(err);
        StatisticsManager.getInstance().report(0, 2, err, 18);
    }

    @Override
    public void refreshTvList(boolean success) {
        if (mTvList == null || mTvAdapter == null) {
            return;
        }
        List<TvInfoEntity> list = new ArrayList<>();
        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
        if (userInfoEntity.getTvList().size() > 0) {
            list.addAll(userInfoEntity.getTvList());
        }
        TvInfoEntity addItem = new TvInfoEntity();
        addItem.setMac("add");
        list.add(addItem);
        mTvAdapter.setTvList(list);
    }

    @Override
    public void onUnbindSuccess() {
        FunApplication.getInstance().showToast(R.string.unbind_phone_success_tips_one);
        StatisticsManager.getInstance().report(0, 1, mCurrentTv != null ? mCurrentTv.getMac() : "", 3);
        // 重新选择一台电视
        mCurrentTv = AccountManager.getInstance().getTvInfoByMac(AppConfig.getLastSelectedMac());
        updateViews();
        refreshTvList(true);
    }

    @Override
    public void onError(String message) {
        FunApplication.getInstance().showToast(message);
        StatisticsManager.getInstance().report(0, 2, message, 3);
    }

    @Override
    public void onRenameSuccess(String tvName) {
        if (mCurrentTv != null) {
            mCurrentTv.setName(tvName);
            updateViews();
        }
        FunApplication.getInstance().showToast("修改成功");
    }

    @Override
    public void showToast(String message) {
        FunApplication.getInstance().showToast(message);
    }

    @Override
    public void showLoading(String message) {
        mLoadingDialog.setTitle(message);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onLoginPresenter(LoginContract.LoginPresenter presenter) {

    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
        mPresenter.stop();
    }

    /**
     * Opens or closes the grid overlay based on its current visibility; INVISIBLE matches neither
     * branch and does nothing. Opening hides the right header button, installs the outside-touch
     * listener, flips the title arrow and asks the presenter to refresh. Closing undoes each step
     * and rebinds the grid, so the selected mark follows the last selected MAC.
     */
    private void toggleTvList() {
        if (mTvListLayout.getVisibility() == View.GONE) {
            mRightBtn.setVisibility(View.INVISIBLE);
            mTvListLayout.setVisibility(View.VISIBLE);
            mTvListLayout.setOnTouchListener(TvListTouchListeners.create(this));
            mTopArrow.setRotation(180f);

            mPresenter.refresh();
        } else if (mTvListLayout.getVisibility() == View.VISIBLE) {
            if (mTvAdapter != null) {
                mTvAdapter.notifyDataSetChanged();
            }
            mRightBtn.setVisibility(View.VISIBLE);
            mTvListLayout.setVisibility(View.GONE);
            mTopArrow.setRotation(0);
            mTvListLayout.setOnTouchListener(null);
        }
    }

    /**
     * Closes the overlay on a press below the grid's bottom edge on screen. For example, with the
     * grid's top at y=300 and a height of 600, a press at rawY 950 closes it but one at 850 does
     * not. updateViews then reapplies the right-button rule. Returns true for every event.
     */
    boolean onTvListTouch(View v, MotionEvent event) {

        int[] pt = new int[2];
        mTvList.getLocationOnScreen(pt);
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getRawY() > pt[1] + mTvList.getHeight()) {
            toggleTvList();
            updateViews();
        }
        return true;
    }

    @OnClick(R.id.iv_unbind)
    void onUnbindBtnClick() {
        if (mCurrentTv == null) {
            FunApplication.getInstance().showToast("电视信息为空");
        } else {
            DialogUtils.showConfirmDialog(this, "解除绑定", "解绑后将删除本台电视的相关信息",
                    "确定", UnbindListeners.create(this),
                    "取消", null);
        }
    }

    /**
     * Precondition: mCurrentTv must be non-null, since it is read here without a check.
     */
    void unbindTv() {
        mPresenter.unbind(mCurrentTv.getMac(), mCurrentTv.getTvId());
    }

    @OnClick({R.id.btn_head_bar_left, R.id.tv_detail_name_layout, R.id.tv_detail_rename, R.id.btn_head_bar_mid,
            R.id.tv_detail_add})
    public void onViewClicked(View view) {
        if (DialogUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_bar_left:
                finish();
                break;
            case R.id.tv_detail_name_layout:
            case R.id.tv_detail_rename:
                showRenameDialog();
                break;
            case R.id.btn_head_bar_mid:
                toggleTvList();
                break;
        }
    }

    /**
     * Does nothing when no TV is current; otherwise the dialog opens prefilled with the current
     * name.
     */
    private void showRenameDialog() {
        if (mCurrentTv != null) {
            ModifyTvNameDialog dialog = ModifyTvNameDialog.newInstance(mCurrentTv.getName());
            dialog.setListener(RenameListeners.create(this));
            dialog.showAllowingStateLoss(getSupportFragmentManager(), "ModifyTvNameDialog");
        }
    }

    /**
     * Same precondition as unbindTv: mCurrentTv must be non-null.
     */
    void renameTv(String tvName) {
        mPresenter.rename(mCurrentTv.getTvId(), mCurrentTv.getMac(), tvName);
    }

    @OnClick({R.id.btn_head_bar_right, R.id.tv_detail_add})
    void showBindDialog() {
        StatisticsManager.getInstance().report(1002);
        BindTvDialog dialog = new BindTvDialog(mContext);
        dialog.setListener(BindDialogListeners.create(this));
        dialog.show();
        StatisticsManager.getInstance().report(0, 1, "", 4);
    }

    /**
     * Starts ScanBarCodeActivity with who_start_this_ACTIVITY set to 2; on return, onResume
     * re-reads the current TV.
     */
    void scanBarcode() {
        StatisticsManager.getInstance().report(0, 1, "", 5);
        Intent intent = new Intent(mContext, ScanBarCodeActivity.class);
        intent.putExtra("who_start_this_ACTIVITY", 2);
        startActivity(intent);
    }

    /**
     * Draws the TV grid from the list given to setTvList, which keeps that list by reference;
     * getItemCount is 0 until the first setTvList.
     */
    public class TvInfoAdapter extends RecyclerView.Adapter<TvInfoViewHolder> {
        private List<TvInfoEntity> mTvList;

        public void setTvList(List<TvInfoEntity> tvList) {
            mTvList = tvList;
            notifyDataSetChanged();
        }

        @Override
        public TvInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tv_detail_tv_list, parent, false);
            return new TvInfoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final TvInfoViewHolder holder, int position) {
            NetworkUtils.refreshState();
            String lastSelectedMac = AppConfig.getLastSelectedMac();

            final TvInfoEntity info = mTvList.get(position);
            if (info != null) {
                // Hidden first on every bind, because a recycled holder may still show another
                // TV's mark.
                holder.tvSelected.setVisibility(View.GONE);
                final boolean isEnd = "add".equals(info.getMac());
                if (isEnd) {
                    holder.tvImage.setBackgroundResource(R.drawable.icon_add_tv_btn_press);
                    holder.tvName.setText("添加");
                    holder.tvModel.setText("");
                } else {
                    if (info.getMac().equals(lastSelectedMac)) {
                        holder.tvSelected.setVisibility(View.VISIBLE);
                    }
                    String tvName = "示例电视";
                    if (!TextUtils.isEmpty(info.getName())) {
                        tvName = info.getName();
                    }
                    holder.tvName.setText(tvName);
                    holder.tvName.setTextColor(getResources().getColor(R.color.black_font_color));
                    holder.tvModel.setText(info.getModel());

                    // The unknown image is set first, so it remains when the version is
                    // unsupported instead of a recycled on or off image.
                    holder.tvImage.setBackgroundResource(R.drawable.icon_tv_unknown);
                    if (NetworkUtils.isVersionSupported(info.getVersion())) {
                        if (AccountManager.getInstance().isTvOnline(info.getTvId(), info.getMac())) {
                            holder.tvImage.setBackgroundResource(R.drawable.icon_tv_on);
                        } else {
                            holder.tvImage.setBackgroundResource(R.drawable.icon_tv_off);
                        }
                    } else {
                        holder.tvName.setTextColor(getResources().getColor(R.color.light_gray_font_color));
                    }
                }
                // isEnd and info are captured per bind. The add tile refuses when the account has
                // hit its bind limit, and otherwise closes the grid and opens the bind dialog. A
                // TV tile becomes the current TV and is saved as last selected, so onResume
                // restores it; then the details are redrawn and the grid is closed.
                holder.tvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DialogUtils.isFastClick()) {
                            return;
                        }
                        if (isEnd) {
                            UserInfoEntity entity = AccountManager.getInstance().getUserInfo();
                            if (entity.isBindLimit()) {
                                FunApplication.getInstance().showToast(R.string.account_bind_limit);
                                return;
                            }
                            toggleTvList();
                            showBindDialog();
                        } else {
                            //to show tv info detail.
                            mCurrentTv = info;
                            AppConfig.setLastSelectedMac(info.getMac());
                            updateViews();
                            toggleTvList();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mTvList == null ? 0 : mTvList.size();
        }
    }

    public static class TvInfoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_image)
        ImageView tvImage;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_selected)
        ImageView tvSelected;
        @Bind(R.id.tv_model)
        TextView tvModel;
        @Bind(R.id.tv_btn)
        RelativeLayout tvBtn;

        public TvInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Action rows with one view type. Each int in mDatas goes to the row's setType, and it also
     * picks the date text in onBindViewHolder and the routing in onItemClick.
     */
    public class TvDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Integer> mDatas = new ArrayList<>();

        /**
         * Appends to the existing items instead of replacing them; initViews calls it once.
         */
        public void setDatas(List<Integer> datas) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tv_detail_list, parent, false);
            return new TvDetailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final int itemType = mDatas.get(position);
            TvDetailViewHolder tvDetailViewHolder = (TvDetailViewHolder) holder;
            if (tvDetailViewHolder == null) {
                return;
            }
            tvDetailViewHolder.itemTvDetailLayout.setType(itemType);
            tvDetailViewHolder.itemTvDetailLayout.setRightTextViewSize(15);
            // Type 8 reads the TV from AccountManager by MAC instead of using mCurrentTv, so an
            // end time updated by an exchange shows after notifyDataSetChanged. A positive end
            // time is formatted as yyyy-MM-dd; zero, a negative value or no TV shows the
            // not-opened text.
            if (itemType == 8) {
                tvDetailViewHolder.itemTvDetailLayout.setRightTextColor(getResources().getColorStateList(R.color.light_gray_font_color));
                TvInfoEntity tvInfoEntity = null;
                if (mCurrentTv != null) {
                    tvInfoEntity = AccountManager.getInstance().getTvInfoByMac(mCurrentTv.getMac());
                }
                if (tvInfoEntity != null && tvInfoEntity.getValidEndTime() > 0) {
                    //显示时间
                    tvDetailViewHolder.itemTvDetailLayout.setRightTextView(TimeUtils.formatTime("" + tvInfoEntity.getValidEndTime(), "yyyy-MM-dd"));
                } else {
                    //显示未开通
                    tvDetailViewHolder.itemTvDetailLayout.setRightTextView("还未开通");
                }
            }
            // The listener is rebuilt on every bind with this row's type, so a recycled row never
            // keeps an old type.
            tvDetailViewHolder.itemTvDetailLayout.setClickListener(ItemClickListeners.create(this, itemType));
        }

        /**
         * Hides the keyboard before the fast-click check, so even an ignored click closes it. Type
         * 0 starts optimize, 9 parent settings and 10 exchange; 8 and any other type do nothing.
         */
        void onItemClick(int itemType, RippleView rippleView) {
            DialogUtils.hideKeyboard(mContext);

            if (DialogUtils.isFastClick()) {
                return;
            }
            if (itemType == TYPE_OPTIMIZE) {
                onOptimizeClick();
            } else if (itemType == 9) {
                onParentSettingClick();
            } else if (itemType == 10) {
                onExchangeClick();
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class TvDetailViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.item_tv_detail_layout)
            UserCenterListBaseItem itemTvDetailLayout;

            TvDetailViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adds mPadding (12dp from initViews) above each grid tile, except tiles for which
     * parent.h(view) is below 3, which get none.
     */
    public class TopSpacingGridDecoration extends RecyclerView.ItemDecoration {
        private int mPadding;

        public TopSpacingGridDecoration(int pad) {
            this.mPadding = pad;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.h(view) < 3) {
                outRect.top = 0;
            } else {
                outRect.top = mPadding;
            }
        }
    }

    /**
     * Puts mPadding (0.5dp from initViews) above each row. When parent is null or parent.h(view)
     * is 0, outRect is left unchanged.
     */
    class ListSpacingDecoration extends RecyclerView.ItemDecoration {
        private int mPadding;

        public ListSpacingDecoration(int pad) {
            this.mPadding = pad;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent == null || parent.h(view) == 0) {
                return;
            }
            outRect.top = mPadding;
        }
    }
}
