/*
 * Shows and edits one TV's child settings (sex, birthday, daily play limit, lock and lock
 * password) and saves them to the message service. The current TV's mac comes from the launching
 * intent, and the server copy is loaded into two entities: mSavedInfo keeps the loaded values and
 * mChildInfo takes the edits. Each dialog writes into mChildInfo and then calls
 * refreshChildInfoViews to redraw. Save and exit compare the two entities' toString text to decide
 * whether anything changed. Push events reload the data, or close the screen once the TV is no
 * longer bound.
 */
package com.obrilor.remotecontrol.tools.children;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrilor.protobuf.proto.PushMessageType;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.GetChildrenInfoReq;
import com.obrilor.remotecontrol.api.request.ModifyChildReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.base.BaseMessageActivity;
import com.obrilor.remotecontrol.g.CodedMessage;
import com.obrilor.remotecontrol.g.ResponseMessage;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.model.ChildInfoEntity;
import com.obrilor.remotecontrol.report.DeviceInfo;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;
import com.zcw.togglebutton.ToggleButton;

import java.util.Calendar;
import java.util.Locale;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 管理子女信息
 */
public class ChildrenSettingActivity extends BaseMessageActivity {
    /**
     * Created in initView. It is shown while a save request runs, and each terminal callback of
     * that request dismisses it.
     */
    private LoadingDialog mLoadingDialog;
    private final String TAG = ChildrenSettingActivity.class.getSimpleName();

    @BindView(R.id.btn_head_bar_left)
    Button mBackBtn;
    @BindView(R.id.iv_children_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_limit_time)
    TextView mTvTimeLimit;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.rv_item_sex)
    RippleView mItemSex;
    @BindView(R.id.rv_item_birthday)
    RippleView mItemBirthday;
    @BindView(R.id.rv_item_time_limit)
    RippleView mItemTimeLimit;
    @BindView(R.id.tb_lock)
    ToggleButton mToggleButton;
    @BindView(R.id.rv_item_modify_password)
    RippleView mItemModifyPassword;
    @BindView(R.id.divider_password)
    View mDividerView;
    @BindView(R.id.rv_item_status)
    RippleView mItemStatus;
    @BindView(R.id.head_bar)
    View mTopView;
    @BindView(R.id.btn_head_bar_right)
    TextView mTvSave;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Required extra; initView finishes the activity when it is empty.
     */
    private String mTvMac; //当前电视的mac地址
    private String mTvId = ""; //当前电视id
    private ChildInfoEntity mChildInfo; //当前设置
    /**
     * After each successful load or save, bindChildInfo replaces this baseline and makes
     * mChildInfo a fresh copy of it.
     */
    private ChildInfoEntity mSavedInfo; //初始化时保存的设置，用于判断是否发生改变
    /**
     * Holds the radio choice of the sex dialog until its confirm button copies it into mChildInfo.
     */
    private int mSelectedSex = 0; //选择的性别

    //获取管理信息
    private void loadChildInfo(String mac, String tvId) {
        // The spinner is switched on here, and each of the three callbacks below switches it off.
        mRefreshLayout.setRefreshing(true);
        // A null tv id becomes "", so the request field and the signature both use the same empty
        // value.
        if(TextUtils.isEmpty(tvId)){
            tvId = "";
        }
        GetChildrenInfoReq req = new GetChildrenInfoReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        UserSession account = AccountManager.getInstance().getAccountStore();
        req.setAccount(account.getUserName());
        req.setMac(mac);
        req.setTvId(tvId);
        req.setUserId(account.getUserId());

        // The signature covers the account, tv id and the request's random value, followed by a
        // fixed suffix, in that order. submitChildInfo signs the same way.
        String urlParam = req.getAccount() + req.getTvId() + req.getRandom() + "YOUR_SIGN_KEY";
        String sign = SignUtils.sign(urlParam);
        req.setSign(sign);


        // The request runs on the io scheduler and delivers results on the main thread. The
        // subscription is kept in mSubscriptions.
        Subscription subscribe = FunApplication.getInstance().getAppAction().getMessageService().getChildInfo(req.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<ChildInfoEntity>>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        mRefreshLayout.setRefreshing(false);
                        if (e != null) {
                            FunApplication.getInstance().postToast(String.format("%s:%s", getString(R.string.get_children_info_failed), e.message));
                        } else {
                            FunApplication.getInstance().postToastResource(R.string.get_children_info_failed);
                        }
                    }

                    @Override
                    public void onNext(BaseMessageResponse<ChildInfoEntity> childInfoEntityBaseMessageResponse) {
                        mRefreshLayout.setRefreshing(false);
                        if (childInfoEntityBaseMessageResponse == null) {
                            FunApplication.getInstance().postToastResource(R.string.get_children_info_failed);
                            return;
                        }
                        // Only the string "200" counts as success. Any other code is shown after
                        // the failure text, for example "…:500".
                        if (childInfoEntityBaseMessageResponse.getRetCode().equals("200")) {
                            // This replaces both the baseline and the edit copy, so any unsaved
                            // edits are discarded.
                            bindChildInfo(childInfoEntityBaseMessageResponse.getData());
                        } else {
                            FunApplication.getInstance().postToast(getString(R.string.get_children_info_failed) + ":" + childInfoEntityBaseMessageResponse.getRetCode());
                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_children_setting;
    }

    private void onRefreshRequested() {
        loadChildInfo(mTvMac, mTvId);
    }

    private void reloadChildInfo() {
        loadChildInfo(mTvMac, mTvId);
    }

    private void saveChildInfo() {
        submitChildInfo(mChildInfo);
    }

    private void onBirthdaySelected(DatePicker view, int year, int month, int day) {
        applyBirthday(year, month, day);
    }

    /**
     * Records only the highlighted choice. Cancelling the dialog leaves mChildInfo unchanged.
     */
    private void onSexItemSelected(DialogInterface dialog, int which) {
        mSelectedSex = which;
    }

    private void onSexConfirmed(DialogInterface dialog, int which) {
        //设置应用
        mChildInfo.setSex(mSelectedSex);
        refreshChildInfoViews(mChildInfo);
    }

    private void onPasswordEntered(final PasswordFragment dialog, String content) {
        // The password must be exactly 4 characters. Otherwise a toast is shown and the dialog
        // stays open for another try.
        if (TextUtils.isEmpty(content) || content.length() != 4) {
            FunApplication.getInstance().postToastResource(R.string.toast_lock_setting_password_error);
            return;
        }
        //设置完密码后，应该将是否开启锁定配置
        dialog.dismiss();
        // Setting a password also switches the lock on and reports key 1 with result 1.
        mChildInfo.setIsLocked(1);
        mChildInfo.setLockPassword(content);
        refreshChildInfoViews(mChildInfo);
        reportAction(1, "", 1);
    }

    private void onTimeLimitSelected(final TimeSelectDialogFragment dialog, int time) {
        dialog.dismiss();
        // The dialog's value is stored as is. refreshChildInfoViews shows it divided by 60.
        mChildInfo.setLongestPlayTime(time);
        refreshChildInfoViews(mChildInfo);
    }

    //提交配置变更
    private void submitChildInfo(ChildInfoEntity entity) {
        mLoadingDialog.show();

        // The request is built from the entity, and its fields are then set explicitly from the
        // entity and the current account and TV.
        ModifyChildReq req = ModifyChildReq.getRequest(CommonUtils.getVersionName(this), entity);
        UserSession account = AccountManager.getInstance().getAccountStore();
        req.setAccount(account.getUserName());
        req.setMac(mTvMac);
        req.setLongestPlayTime(entity.getLongestPlayTime());
        req.setIsLocked(entity.getIsLocked());
        req.setSex(entity.getSex());
        req.setBirthday(entity.getBirthday());
        req.setUserId(account.getUserId());
        req.setTvId(mTvId == null || mTvId.isEmpty() ? "" : mTvId);

        String urlParam = req.getAccount() + req.getTvId() + req.getRandom() + "YOUR_SIGN_KEY";
        String sign = SignUtils.sign(urlParam);
        req.setSign(sign);

        // For example, sex 1, birthday 0 and limit 3600 give "1:0:3600". The string is built
        // before the call, so the error path and the response path report the same value.
        final String reportValue = String.format(Locale.CHINESE, "%d:%d:%d",
                mChildInfo.getSex(), mChildInfo.getBirthday(), mChildInfo.getLongestPlayTime());

        Subscription subscribe = FunApplication.getInstance().getAppAction().getMessageService().modifyChildInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<Void>>() {
                    @Override
                    public void onCompleted() {
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        reportAction(5,
                                reportValue, 2);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(BaseMessageResponse<Void> response) {
                        // 1 means success and 2 means a null or non-"200" response. The result is
                        // reported under key 5, the key used for saves.
                        int retCode = 1;
                        mLoadingDialog.dismiss();
                        if(response==null){
                            FunApplication.getInstance().postToastResource(R.string.toast_lock_empty_data);
                            retCode = 2;
                        }else if(response.getRetCode().equals("200")){
                            FunApplication.getInstance().postToastResource(R.string.toast_lock_modify_success);
                            // The submitted entity becomes the new baseline, so later exit and
                            // save checks see no change.
                            bindChildInfo(mChildInfo);
                        }else{
                            String message = String.format(getString(R.string.toast_load_data_fail_with_code),response.getRetCode());
                            FunApplication.getInstance().postToast(message);
                            retCode = 2;
                        }
                        reportAction(5,
                                reportValue, retCode);
                    }
                });

        mSubscriptions.add(subscribe);

    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onLeftButtonClick() {
        confirmExit();
    }

    /**
     * functions click back button ,if data have change then show  dialog,which tip user should save
     */
    private void confirmExit(){
        // A field that does not appear in the toString text is never detected as a change. Confirm
        // submits through saveChildInfo without leaving; cancel finishes and drops the edits.
        if (!(mSavedInfo.toString()).equals(mChildInfo.toString())) {
            UiUtils.createOkCancelDialog(this, "", getString(R.string.common_lock_title), getString(R.string.confirm), this::saveChildInfo,
                    getString(R.string.cancel), this::finish);
        }else{
            finish();
        }
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        //判断是否有变更
        // An unchanged entity is not submitted; the user sees a "no edit" toast instead.
        if (!(mSavedInfo.toString()).equals(mChildInfo.toString())) {
            //有配置变更则提交
            submitChildInfo(mChildInfo);
        }else{
            FunApplication.getInstance().postToastResource(R.string.toast_pic_no_edit);
        }
    }
    @Override
    protected void initView() {
        //0、获取MAC，如果MAC无法获取到，就关闭页面
        mTvMac = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_MAC");
        // Returning before ButterKnife.bind stops any binding, listener setup or loading for a
        // missing mac.
        if (TextUtils.isEmpty(mTvMac)) {
            FunApplication.getInstance().postToastResource(R.string.get_tv_info_failed);
            finish();
            return;
        }
        mTvId = getIntent().getStringExtra("com.obrilor.remotecontrol.TV_ID");
        ButterKnife.bind(this);
        //1、初始化样式
        mTopView.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mTopView);
        mLoadingDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.save_loading));

        mTitle.setText(R.string.parent_setting);
        mTvSave.setText(R.string.save);


        mBackBtn.setOnClickListener(v -> onBackClick(v));
        mTvSave.setOnClickListener(this::onRightButtonClick);

        //2、初始化点击事件
        mItemSex.setOnRippleCompleteListener(view -> showSexDialog(view));

        mItemBirthday.setOnRippleCompleteListener(view -> showBirthdayPicker(view));

        mItemTimeLimit.setOnRippleCompleteListener(view -> showTimeLimitDialog(view));

        mItemStatus.setOnRippleCompleteListener(view -> openTvStatus(view));

        mItemModifyPassword.setOnRippleCompleteListener(view -> showPasswordDialog(view));

        // The handler may redraw the toggle back to its current state instead of accepting the
        // flip.
        mToggleButton.setOnToggleChanged(this::onLockToggled);
        UiUtils.setRefreshColors(mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
        //3、初始配置数据
        mSavedInfo = new ChildInfoEntity();
        mChildInfo = new ChildInfoEntity();

        // Draws the defaults until the server data arrives.
        refreshChildInfoViews(mSavedInfo);

        //4、请求服务端数据
        mRefreshLayout.post(this::reloadChildInfo);
        //上报 打点
        ReportManager.getInstance().reportClick(0, 1
                ,"", 15);
    }

    private void showBirthdayPicker(RippleView view) {
        // When no birthday is set (0 or less), the picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        if (mChildInfo != null && mChildInfo.getBirthday() > 0) {
            calendar.setTimeInMillis(mChildInfo.getBirthday());
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, this::onBirthdaySelected, year, month, day);
        dialog.show();
    }

    private void showSexDialog(RippleView view) {
        // Sex 0 selects the first option and any other value selects the second, so a stored 2
        // also preselects index 1.
        int selected = mChildInfo.getSex() == 0 ? 0 : 1;
        // Seeded with the preselected index, so confirming without touching the list keeps that
        // value.
        mSelectedSex = selected;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.child_lock_select_sex))
                .setSingleChoiceItems(
                        new String[]{getString(R.string.little_prince), getString(R.string.little_princess)}
                        , selected, this::onSexItemSelected)
                .setPositiveButton(getString(R.string.confirm), this::onSexConfirmed)
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    //弹出设置密码对话框
    private void showPasswordDialog(RippleView view) {
        // The callback closes over f so onPasswordEntered can dismiss this same dialog, but only
        // after a valid password.
        PasswordFragment f = PasswordFragment.newInstance("", "", true);
        f.setCallback(content -> onPasswordEntered(f, content));
        f.show(getSupportFragmentManager(), "PasswordFragment");
    }

    /*
     * 设置每日最长观影时间
     */
    private void showTimeLimitDialog(RippleView view) {
        int longestPlayTime = mChildInfo.getLongestPlayTime();
        // The current limit is passed in as the dialog's initial value.
        TimeSelectDialogFragment f = TimeSelectDialogFragment.newInstance(getString(R.string.time_limit), "", true, longestPlayTime);
        f.setSelectCallback(time -> onTimeLimitSelected(f, time));
        f.show(getSupportFragmentManager(), "TimeSelectDialogFragment");
        //上报打点
        ReportManager.getInstance().reportClick(0,
                1,"", 16);

    }
    //切换锁定状态，若密码为空，则弹出设置密码对话框
    private void onLockToggled(boolean state) {
        // Without a password the toggle shows the current lock state again and opens the password
        // dialog. The lock is switched on in
        // onPasswordEntered once a valid 4-character password is given.
        if (TextUtils.isEmpty(mChildInfo.getLockPassword())) {
            //此处弹出对话框填写密码
            refreshChildInfoViews(mChildInfo);
            // The view argument is unused by showPasswordDialog, so null is passed.
            showPasswordDialog(null);
        } else {
            mChildInfo.setIsLocked(state ? 1 : 0);
            refreshChildInfoViews(mChildInfo);
            //打点上报
            reportAction(state ? 1 : 2,
                    "", 1);

        }
    }
    private void openTvStatus(RippleView rippleView) {
        // Only a paired TV opens the status screen. Both outcomes report key 3, with result 1 for
        // success and 2 for failure.
        if (AccountManager.getInstance().isTvPaired(mTvId, mTvMac)) {
            //打开Tv状态查看页面
            Intent intent = new Intent(this, TvStatusActivity.class);
            intent.putExtra("com.obrilor.remotecontrol.TV_MAC", mTvMac);
            intent.putExtra("com.obrilor.remotecontrol.TV_ID", mTvId);
            startActivity(intent);
            //打点上报 成功
            reportAction(3, "", 1);
        } else {
            FunApplication.getInstance().postToastResource(R.string.tv_offline_status);
            //打点上报 失败
            reportAction(3, "", 2);
        }
    }

    @Override
    public void handleTimeOutEvent(ResponseMessage event) {
        // The toast is shown only while this activity is resumed. The event itself is otherwise
        // ignored.
        if(isOnResume()){
            FunApplication.getInstance().postToastResource(R.string.requst_timeout);
        }
    }

    @Override
    public void handleTvInfoChangeEvent(CodedMessage event) {
        if (event == null) {
            return;
        }
        // A child-info change push reloads from the server, which replaces any unsaved edits.
        if (event.msgType == PushMessageType.CHILDREN_INFO_MODIFY_PUSH_MESSAGE) {
            loadChildInfo(mTvMac, mTvId);
        } else if (AccountManager.getInstance().findTvByMac(mTvMac) == null) {
            if(isOnResume()){
                FunApplication.getInstance().postToastResource(R.string.already_unbind);
            }
            finish();
        }
    }

    //report action
    private void reportAction(int key ,String observe ,int resultCode){
        // The keys used here are 1 for lock on or a new password, 2 for lock off, 3 for the status
        // screen and 5 for a save. resultCode is 1 for success and 2 for failure.
        ReportManager.getInstance().reportChildSet(key, DeviceInfo.getUserId(),
                observe, resultCode);
    }
    /****以下是更改各页面信息的函数******/
    private void applyBirthday(int year, int month, int day) {
        // Only the year, month and day are set, so the current time of day stays in the stored
        // millis. The month is zero-based, matching DatePicker, so March arrives as 2.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        mChildInfo.setBirthday(calendar.getTimeInMillis());
        refreshChildInfoViews(mChildInfo);
    }

    private void bindChildInfo(ChildInfoEntity info) {
        // A null entity leaves both entities as they were, and refreshChildInfoViews then returns
        // without drawing.
        if (info != null) {
            mSavedInfo = info;
            mChildInfo = info.copyEntity();
        }
        refreshChildInfoViews(info);
    }

    private void refreshChildInfoViews(ChildInfoEntity info) {
        if (info == null) {
            return;
        }
        //更新性别信息
        mTvSex.setText(info.getSex() == 0 ? R.string.little_prince : R.string.little_princess);
        mIvSex.setImageResource(info.getSex() == 0 ? R.drawable.icon_boy : R.drawable.icon_girl);
        //更新生日信息
        if (info.getBirthday() <= 0) {
            mTvBirthday.setText(R.string.toast_lock_no_setting);
        } else {
            String time = TimeUtils.formatDate(info.getBirthday());
            mTvBirthday.setText(time);
        }
        //更新时长信息
        if (info.getLongestPlayTime() <= 0) {
            mTvTimeLimit.setText(R.string.time_unlimit);
        } else {
            // This uses integer division, so 5400 shows 90 and 59 shows 0. Values of 0 or less
            // show the unlimited text instead.
            String limit = String.format(Locale.getDefault(), getString(R.string.child_lock_play_time), info.getLongestPlayTime() / 60);
            mTvTimeLimit.setText(limit);
        }
        //更新锁定信息
        if (info.getIsLocked() == 1) {
            mItemModifyPassword.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mItemModifyPassword.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        //更新开关按钮状态
        if (info.getIsLocked() == 1) {
            mToggleButton.setToggleOn();
            mItemModifyPassword.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mToggleButton.setToggleOff();
            mItemModifyPassword.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
    }
}
