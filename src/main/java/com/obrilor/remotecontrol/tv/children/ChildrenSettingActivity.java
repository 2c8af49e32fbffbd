/*
 * Shows and edits one child profile tied to a TV (sex, birthday, daily play-time limit, lock state
 * and password), identified by the MAC and id passed in the launching intent. On start it fetches
 * the profile from the message service into originalInfo and works on a separate editedInfo; every
 * dialog callback writes to editedInfo and then calls updateViews to redraw. Save, back and the
 * header's left button compare the two entities' toString output to decide whether anything
 * changed. A change is sent as a modify request, and on success the saved data becomes the new
 * baseline. Device-change events either reload the profile or close the screen when the TV is no
 * longer in the account.
 */
package com.obrilor.remotecontrol.tv.children;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetChildrenInfoReq;
import com.obrilor.remotecontrol.api.request.ModifyChildReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.MessageService;
import com.obrilor.remotecontrol.base.BaseMessagaActivity;
import com.obrilor.remotecontrol.base.BaseSubscriber;
import com.obrilor.remotecontrol.event.DeviceChangeEvent;
import com.obrilor.remotecontrol.event.RequestTimeoutEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.model.ChildInfoEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.statistics.DeviceIdUtil;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.utils.TimeUtils;
import com.obrilor.remotecontrol.view.RippleView;
import com.zcw.togglebutton.ToggleButton;

import java.util.Calendar;
import java.util.Locale;

public class ChildrenSettingActivity extends BaseMessagaActivity {

    @Bind(R.id.iv_children_sex)
    ImageView mIvSex;
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.tv_limit_time)
    TextView mTvTimeLimit;
    @Bind(R.id.tv_birthday)
    TextView mTvBirthday;
    @Bind(R.id.rv_item_sex)
    RippleView mItemSex;
    @Bind(R.id.rv_item_birthday)
    RippleView mItemBirthday;
    @Bind(R.id.rv_item_time_limit)
    RippleView mItemTimeLimit;
    @Bind(R.id.tb_lock)
    ToggleButton mToggleButton;
    @Bind(R.id.rv_item_modify_password)
    RippleView mItemModifyPassword;
    @Bind(R.id.divider_password)
    View mDividerView;
    @Bind(R.id.rv_item_status)
    RippleView mItemStatus;
    @Bind(R.id.head_bar)
    View mTopView;
    @Bind(R.id.btn_head_bar_left)
    Button mBackBtn;
    @Bind(R.id.btn_head_bar_right)
    TextView mTvSave;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * tvMac is required; tvId may be empty and is sent as "" when absent. selectedSex holds the
     * choice in the open sex dialog until it is confirmed.
     */
    private final String TAG = ChildrenSettingActivity.class.getSimpleName();
    private String tvMac;
    private String tvId = "";
    private int selectedSex = 0;


    private com.obrilor.remotecontrol.view.LoadingDialog progressDialog;

    /**
     * originalInfo is the last state from the server or the last successful save; editedInfo
     * collects unsaved edits. Both are never null after initView, which the toString comparisons
     * rely on.
     */
    private ChildInfoEntity originalInfo;
    private ChildInfoEntity editedInfo;


    /**
     * Without a TV MAC the activity shows a toast and finishes before binding views, so nothing
     * else in this class runs. ButterKnife.bind must come before initView and
     * setTranslucentStatus, because both use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_setting);
        tvMac = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_MAC");
        if (TextUtils.isEmpty(tvMac)) {
            FunApplication.getInstance().showToast(R.string.get_tv_info_failed);
            finish();
        } else {
            tvId = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_ID");
            ButterKnife.bind(this);
            mTopView.setBackgroundResource(R.color.header_background);
            setTranslucentStatus(mTopView);
            initView();
            StatisticsManager.getInstance().report(0, 1, "", 15);
        }
    }


    /**
     * Registers all click handlers, then seeds both entities with blank ChildInfoEntity objects
     * and renders them, so the screen shows defaults until the first fetch returns.
     */
    private void initView() {

        progressDialog = DialogUtils.createLoadingDialog(this, getString(R.string.save_loading));

        mTitle.setText(R.string.parent_setting);
        mTvSave.setText(R.string.save);
        mBackBtn.setOnClickListener(this::onBackClick);
        mTvSave.setOnClickListener(this::onRightButtonClick);

        mItemSex.setOnRippleCompleteListener(this::onSexItemClick);
        mItemBirthday.setOnRippleCompleteListener(this::onBirthdayItemClick);
        mItemTimeLimit.setOnRippleCompleteListener(this::onTimeLimitItemClick);
        mItemStatus.setOnRippleCompleteListener(this::onStatusItemClick);
        mItemModifyPassword.setOnRippleCompleteListener(this::onPasswordItemClick);
        mToggleButton.setOnToggleChanged(this::onLockToggled);
        DialogUtils.initRefreshLayout(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this::reloadChildInfo);
        originalInfo = new ChildInfoEntity();
        editedInfo = new ChildInfoEntity();
        updateViews(originalInfo);

        // The first fetch is posted to the refresh layout's queue, so it runs after the layout is
        // attached and its setRefreshing(true) call can show the spinner.
        mRefreshLayout.post(this::retryChildInfo);
    }

    void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Pull-to-refresh and the initial posted load both refetch with the same MAC and id; the two
     * methods are identical.
     */
    void reloadChildInfo() {
        requestChildInfo(tvMac, tvId);
    }

    void retryChildInfo() {
        requestChildInfo(tvMac, tvId);
    }

    /**
     * Starts the refresh spinner, builds a request with client id, account, MAC, tvId and user id,
     * and signs it with the account, tvId and random value plus a constant suffix. Each exit from
     * the subscriber (response, completion, error) stops the spinner.
     */
    private void requestChildInfo(String mac, String tvId) {
        mRefreshLayout.setRefreshing(true);
        String tvid = TextUtils.isEmpty(tvId) ? "" : tvId;
        GetChildrenInfoReq req = new GetChildrenInfoReq(NetworkUtils.getClientId(FunApplication.getInstance()));
        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
        req.setAccount(userInfoEntity.getAccount());
        req.setMac(mac);
        req.setTvId(tvid);
        req.setUserId(userInfoEntity.getUserId());
        req.setSign(SignUtils.sign(req.getAccount() + req.getTvId() + req.getRandom() + "YOUR_SIGN_KEY"));
        AppActionImpl imp = FunApplication.getInstance().getAppAction();
        MessageService service = imp.getMessageService();
        e.n subscription = service.getChildInfo(req.toMap())
                .d(e.i.c_2.e())
                .a(e.a.b.a_2.a())
                .b(new BaseSubscriber() {


                    public void handleResponse(BaseMessageResponse<ChildInfoEntity> response) {
                        mRefreshLayout.setRefreshing(false);
                        if (null == response) {
                            FunApplication.getInstance().showToast(R.string.get_children_info_failed);
                        } else if (response.getRetCode().equals("200")) {
                            setChildInfo(response.getData());
                        } else {
                            FunApplication.getInstance().showToast(getString(R.string.get_children_info_failed) + ":" + response.getRetCode());
                        }
                    }


                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseMessageResponse<ChildInfoEntity>) response);
                    }

                    @Override
                    public void onCompleted() {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        mRefreshLayout.setRefreshing(false);
                        if (null != e) {
                            FunApplication.getInstance().showToast(String.format("%s:%s", getString(R.string.get_children_info_failed), e.message));
                        } else {
                            FunApplication.getInstance().showToast(R.string.get_children_info_failed);
                        }
                    }
                });
        mSubscriptions.a(subscription);
    }

    /**
     * Sends a request only when editedInfo's toString differs from originalInfo's, so any change
     * that toString does not show is never saved; otherwise it shows a no-changes toast.
     */
    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        Log.d(TAG, "children info entity new :" + editedInfo.toString());
        if (!(originalInfo.toString().equals(editedInfo.toString()))) {
            saveChildInfo(editedInfo);
        } else {
            FunApplication.getInstance().showToast("没有修改");
        }
    }


    private void onSexItemClick(RippleView r) {
        Log.i(TAG, "onChildrenSexItemClick");

        // Any sex value other than 0 preselects the second option, matching updateViews, which
        // treats 0 as boy and everything else as girl. selectedSex is reset here so a choice left
        // over from a cancelled dialog is not applied.
        int selectedIndex = editedInfo.getSex() == 0 ? 0 : 1;
        selectedSex = selectedIndex;
        new AlertDialog.Builder(this)
                .a("选择性别")
                .setSingleChoiceItems(new String[]{getString(R.string.little_prince), getString(R.string.little_princess)},
                        selectedIndex, this::onSexSelected)
                .a("确定", this::onSexConfirmed)
                .b("取消", null)
                .c();
    }

    void onSexSelected(DialogInterface d, int index) {
        selectedSex = index;
    }

    /**
     * The button index argument is ignored; the value comes from the last radio tap recorded by
     * onSexSelected, or from the preselection if no tap was made.
     */
    void onSexConfirmed(DialogInterface d, int index) {
        editedInfo.setSex(selectedSex);
        updateViews(editedInfo);
    }

    /**
     * Opens the picker at the stored birthday when one is set (greater than 0), otherwise at
     * today. Calendar.MONTH is zero-based, matching what DatePickerDialog expects and returns.
     */
    private void onBirthdayItemClick(RippleView r) {
        Calendar mycalendar = Calendar.getInstance();
        if (editedInfo != null && editedInfo.getBirthday() > 0) {
            mycalendar.setTimeInMillis(editedInfo.getBirthday());
        }
        int year = mycalendar.get(Calendar.YEAR);
        int month = mycalendar.get(Calendar.MONTH);
        int day = mycalendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, this::onDateSet, year, month, day).show();
    }

    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        saveBirthday(year, monthOfYear, dayOfMonth);
    }

    private void onTimeLimitItemClick(RippleView r) {
        //时间设置dialog

        int playTime = editedInfo.getLongestPlayTime();
        TimeSelectDialogFragment fragment = TimeSelectDialogFragment.newInstance(getString(R.string.time_limit), "", true, playTime);
        fragment.setCallback(time -> onTimeSelected(fragment, time));
        fragment.show(getSupportFragmentManager(), "TimeSelectDialogFragment");
        StatisticsManager.getInstance().report(0, 1, "", 16);

    }

    void onTimeSelected(TimeSelectDialogFragment fragment, int time) {
        Log.d(TAG, "select time: " + time);
        fragment.dismiss();
        editedInfo.setLongestPlayTime(time);
        updateViews(editedInfo);
    }


    /**
     * Calendar.set changes only year, month and day, so the stored millis keep the time of day at
     * which the date was picked; the month stays zero-based as received from the picker.
     */
    private void saveBirthday(int year, int month, int day) {
        Calendar mycalendar = Calendar.getInstance();
        mycalendar.set(year, month, day);

        editedInfo.setBirthday(mycalendar.getTimeInMillis());
        updateViews(editedInfo);
    }

    /**
     * With no lock password yet, the toggle's new state is not stored. The screen is redrawn from
     * editedInfo, so the toggle shows the entity's lock state again, and the password dialog
     * opens; entering a valid password then turns the lock on. With a password, the toggle sets
     * isLocked to 1 or 0 and reports the operation.
     */
    private void onLockToggled(boolean on) {

        if (TextUtils.isEmpty(editedInfo.getLockPassword())) {
            updateViews(editedInfo);
            onPasswordItemClick(null);
        } else {
            editedInfo.setIsLocked(on ? 1 : 0);
            updateViews(editedInfo);
            reportOperation(on ? 1 : 2, "", 1);
        }

    }

    /**
     * Called with null from onLockToggled; the RippleView argument is not used.
     */
    final void onPasswordItemClick(RippleView rippleView) {
        //输入密码界面
        PasswordFragment dialog = PasswordFragment.newInstance("", "", true);
        dialog.setCallback(password -> onPasswordEntered(dialog, password));
        dialog.show(getSupportFragmentManager(), "PasswordFragment");
    }

    /**
     * Only a four-character password is accepted; anything else, including empty, shows a toast
     * and leaves the dialog open because dismiss is skipped. A valid password also forces isLocked
     * to 1.
     */
    void onPasswordEntered(PasswordFragment dialog, String password) {
        if (TextUtils.isEmpty(password) || password.length() != 4) {
            FunApplication.getInstance().showToast("密码设置错误");
            return;
        }
        Log.d(TAG, "password set");
        dialog.dismiss();
        editedInfo.setIsLocked(1);
        editedInfo.setLockPassword(password);
        updateViews(editedInfo);

        reportOperation(1, "", 1);
    }

    /**
     * Opens the TV status screen only if AccountManager lists this TV as online, passing the same
     * MAC and id extras this activity received. It reports outcome 1 when the screen opens and 2
     * when the TV is offline.
     */
    final void onStatusItemClick(RippleView r) {
        if (!AccountManager.getInstance().isTvOnline(tvId, tvMac)) {
            FunApplication.getInstance().showToast(R.string.tv_offline_status);
            reportOperation(3, "", 2);
        } else {
            Intent intent = new Intent(this, TvStatusActivity.class);
            intent.putExtra("com.obrilor.remotecontrol.TV_MAC", tvMac);
            intent.putExtra("com.obrilor.remotecontrol.TV_ID", tvId);
            startActivity(intent);
            reportOperation(3, "", 1);
        }
    }

    /**
     * A null entity keeps both existing entities, and updateViews(null) then draws nothing.
     * Otherwise the received object becomes the baseline and edits go to copyEntity()'s result,
     * which the change checks compare against it.
     */
    private void setChildInfo(ChildInfoEntity childInfoEntity) {
        if (null != childInfoEntity) {
            originalInfo = childInfoEntity;
            editedInfo = childInfoEntity.copyEntity();
        }
        updateViews(childInfoEntity);
    }

    /**
     * Redraws every row from one entity; null is ignored. The limit is shown as whole minutes by
     * integer division, for example 5400 gives "90分钟" and 59 gives "0分钟", while 0 or less shows
     * the unlimited text. The password row and its divider are visible only when isLocked is
     * exactly 1.
     */
    private void updateViews(ChildInfoEntity childInfoEntity) {
        if (childInfoEntity != null) {
            mTvSex.setText(childInfoEntity.getSex() == 0 ? R.string.little_prince : R.string.little_princess);
            mIvSex.setImageResource((childInfoEntity.getSex() == 0) ? R.drawable.icon_boy : R.drawable.icon_girl);

            if (childInfoEntity.getBirthday() <= 0) {
                mTvBirthday.setText("暂未设置");
            } else {
                String birthdayStr = TimeUtils.formatDate(childInfoEntity.getBirthday());
                mTvBirthday.setText(birthdayStr);
            }
            if (childInfoEntity.getLongestPlayTime() <= 0) {
                mTvTimeLimit.setText(R.string.time_unlimit);
            } else {
                mTvTimeLimit.setText(String.format(Locale.getDefault(), "%d%s", childInfoEntity.getLongestPlayTime() / 60, "分钟"));
            }

            if (childInfoEntity.getIsLocked() == 1) {
                mItemModifyPassword.setVisibility(View.VISIBLE);
                mDividerView.setVisibility(View.VISIBLE);
            } else {
                mItemModifyPassword.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
            }

            int isLocked = childInfoEntity.getIsLocked();
            if (isLocked == 1) {
                mToggleButton.d();
                mItemModifyPassword.setVisibility(View.VISIBLE);
                mDividerView.setVisibility(View.VISIBLE);
            } else {
                mToggleButton.e();
                mItemModifyPassword.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the loading dialog, copies the entity's fields onto a modify request and signs it the
     * same way as the fetch. The dialog is dismissed on response, completion or error.
     */
    private void saveChildInfo(final ChildInfoEntity entity) {
        progressDialog.show();
        ModifyChildReq req = ModifyChildReq.getRequest(NetworkUtils.getClientId(this), entity);
        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
        req.setAccount(userInfoEntity.getAccount());
        req.setMac(tvMac);
        req.setLongestPlayTime(entity.getLongestPlayTime());
        req.setIsLocked(entity.getIsLocked());
        req.setSex(entity.getSex());
        req.setBirthday(entity.getBirthday());
        req.setUserId(userInfoEntity.getUserId());
        req.setTvId(TextUtils.isEmpty(tvId) ? "" : tvId);
        req.setSign(SignUtils.sign(req.getAccount() + req.getTvId() + req.getRandom() + "YOUR_SIGN_KEY"));

        // Statistics payload "sex:birthday:playTime", built from editedInfo, for example sex 1,
        // birthday 0 and limit 3600 give "1:0:3600".
        final String set_value = String.format(Locale.CHINESE, "%d:%d:%d", editedInfo.getSex(), editedInfo.getBirthday(), editedInfo.getLongestPlayTime());
        AppActionImpl imp = FunApplication.getInstance().getAppAction();
        MessageService service = imp.getMessageService();
        e.n subscription = service.modifyChildInfo(req)
                .d(e.i.c_2.e())
                .a(e.a.b.a_2.a())
                .b(new BaseSubscriber() {

                    void handleResponse(BaseMessageResponse<Void> response) {
                        progressDialog.dismiss();
                        // The outcome defaults to 2 and becomes 1 only for retCode "200". Success
                        // also calls setChildInfo(editedInfo), so the saved values become the new
                        // baseline and later comparisons report no change.
                        int errcode = 2;
                        if (null == response) {
                            FunApplication.getInstance().showToast("数据为空");
                        } else if (response.getRetCode().equals("200")) {
                            FunApplication.getInstance().showToast("少儿信息修改成功");
                            setChildInfo(editedInfo);
                            errcode = 1;
                        } else {
                            FunApplication.getInstance().showToast("数据错误:" + response.getRetCode());
                        }
                        reportOperation(5, set_value, errcode);
                    }


                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseMessageResponse<Void>) response);
                    }

                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    // A transport error reports failure and closes the loading dialog, but shows
                    // no toast to the user.
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        reportOperation(5, set_value, 2);
                        progressDialog.dismiss();
                    }
                });
        mSubscriptions.a(subscription);
    }

    /**
     * Sends the operation type, payload and outcome together with the device type from
     * DeviceIdUtil.
     */
    private void reportOperation(final int o_type, String set_value, int ok) {
        StatisticsManager.getInstance().report(o_type, DeviceIdUtil.getDeviceType(), set_value, ok);
    }

    /**
     * One event code triggers a refetch of the profile. For any other code, the screen closes if
     * AccountManager no longer has this MAC, with a toast only while the activity is resumed. Null
     * events are ignored.
     */
    @Override
    public void onTvEvent(DeviceChangeEvent event) {
        if (null != event) {
            if (event.code == 12300005) {
                requestChildInfo(tvMac, tvId);
            } else {
                TvInfoEntity tvInfoEntity = AccountManager.getInstance().getTvInfo(tvMac);
                if (null == tvInfoEntity) {
                    if (isOnResume()) {
                        FunApplication.getInstance().showToast(R.string.already_unbind);
                    }
                    finish();
                }
            }

        }
    }

    @Override
    public void onTimeoutEvent(RequestTimeoutEvent timeoutEvent) {
        if (isOnResume()) {
            FunApplication.getInstance().showToast(R.string.requst_timeout);
        }
    }

    /**
     * super is not called; leaving always goes through confirmExit, which finishes directly or
     * asks first.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onLeftButtonClick() {
        confirmExit();
    }

    /**
     * With unsaved changes, confirm starts a save and cancel finishes without saving. Nothing in
     * this class finishes the activity after a save started from here.
     */
    private void confirmExit() {
        if (!(originalInfo.toString().equals(editedInfo.toString()))) {
            DialogUtils.showConfirmDialog(this, "",
                    "设置信息已经修改，是否保存?",
                    "确定", this::saveChanges,
                    "取消", this::finish);
        } else {
            finish();
        }
    }

    void saveChanges() {
        saveChildInfo(editedInfo);
    }
}
