/*
 * Shows the user page: a header reflecting login state, a menu list and logout/unbind buttons, and
 * routes taps to other screens or to an update check. Menu rows live in a SparseArray keyed by
 * item type. The adapter and the click handler both index it by position through valueAt, so row
 * order follows ascending type value. Each onResume registers this activity as the update and
 * multi-login callback and calls updateActivity, which reads login state from UserManager and
 * toggles rows and header/footer views; onPause clears both callbacks.
 */
package com.obrilor.remotecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.common.AppUtil;
import com.obrilor.remotecontrol.common.ReportHelper;
import com.obrilor.remotecontrol.entity.UpdateResultEntity;
import com.obrilor.remotecontrol.entity.UserInfoEntity;
import com.obrilor.remotecontrol.greetingcard.GreetingCardActivity;
import com.obrilor.remotecontrol.listener.UpdateListener;
import com.obrilor.remotecontrol.manager.UserManager;
import com.obrilor.remotecontrol.ui.view.IconFontTextView;
import com.obrilor.remotecontrol.ui.view.LoadingDialog;
import com.obrilor.remotecontrol.ui.view.UserPageListView;
import com.obrilor.remotecontrol.update.UpdateHelper;
import com.obrilor.remotecontrol.utils.UIUtil;
import com.obrilor.socket.IMutilLogin;
import com.obrilor.socket.NetCmd;

/**
 * UpdateListener delivers the update-check result and IMutilLogin lets the network layer trigger a
 * redraw; both are registered only between onResume and onPause.
 */
public class UserActivity extends BaseActivity implements UpdateListener, IMutilLogin {
    // region 成员变量
    Context mContext;

    private TextView mTitle;
    private IconFontTextView mBackBtn;
    private IconFontTextView mUserImage;
    private TextView mUserName;
    /**
     * A new dialog is created on every update-row tap and dismissed in onUpdateReturned; it stays
     * null until the first check.
     */
    LoadingDialog mLoadingDialog;
    private UserPageListView mListView;
    private RelativeLayout mTipLayout;
    private IconFontTextView mRightArrow;
    private Button mLoginBtn;
    private TextView mBottomBtn;
    private RelativeLayout mBottomLayout;

    // 列表适配器
    private OpeListAdapter mListAdapter;

    // 按键值排序，列表位置对应 valueAt 的下标
    SparseArray<OpeListItemInfo> mItemInfoArrayList = new SparseArray<>();

    // endregion 成员变量

    // region 方法

    // region 重写方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user);
        mContext = this;
        // initView must follow setContentView because it looks up views in that layout; the rows
        // it creates stay inactive until onResume calls updateActivity.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page with the slide animation; returning true consumes the key so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With both callbacks cleared while paused, update results and multi-login events are not
        // delivered to this activity until onResume registers it again.
        UpdateHelper.setUpdateListener((UpdateListener)null);
        NetCmd.getInstance().setMutilLoginCallback(null);
    }

    // endregion 重写方法

    /**
     * 初始化列表信息
     */
    private void initListInfo() {
        // Each row is stored under its own type constant, so valueAt order is remote control (0),
        // greeting card (2), feedback (3), update (4); list position 1 therefore shows the
        // greeting card.
        OpeListItemInfo info = new OpeListItemInfo(this, getResources().getString(R.string.ic_phone_user_remote), getResources().getString(R.string.Menu_one), OpeListItemInfo.ITEM_REMOTECONTROL);
        mItemInfoArrayList.put(OpeListItemInfo.ITEM_REMOTECONTROL, info);

        OpeListItemInfo info2 = new OpeListItemInfo(this, getResources().getString(R.string.ic_phone_greetingcard), getResources().getString(R.string.Menu_five), OpeListItemInfo.ITEM_GREETINGCARD);
        mItemInfoArrayList.put(OpeListItemInfo.ITEM_GREETINGCARD, info2);
        OpeListItemInfo info3 = new OpeListItemInfo(this, getResources().getString(R.string.ic_phone_user_feedback), getResources().getString(R.string.Menu_three), OpeListItemInfo.ITEM_FEEDBACK);
        mItemInfoArrayList.put(OpeListItemInfo.ITEM_FEEDBACK, info3);
        OpeListItemInfo info4 = new OpeListItemInfo(this, getResources().getString(R.string.ic_phone_update), getResources().getString(R.string.Menu_four), OpeListItemInfo.ITEM_UPDATE);
        mItemInfoArrayList.put(OpeListItemInfo.ITEM_UPDATE, info4);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        mTitle = (TextView) this.findViewById(R.id.textview_title);
        mTitle.setText(this.getResources().getString(R.string.userpage_title));

        // 获取用户标题
        mUserName = (TextView) this.findViewById(R.id.user_name);

        // 获取用户头像
        mUserImage = (IconFontTextView) this.findViewById(R.id.user_userImage);
        // 获取右箭头
        mRightArrow = (IconFontTextView) this.findViewById(R.id.user_rightarrow);

        //获取返回键ID
        mBackBtn = (IconFontTextView) this.findViewById(R.id.button_back);
        // 获取登录按钮
        this.mLoginBtn = (Button)this.findViewById(R.id.user_loginInBt);
        this.mBottomBtn = (TextView)this.findViewById(R.id.user_bottom_text_logout);
        this.mUnbindBtn = (TextView)this.findViewById(R.id.user_bottom_text_unbind);
        //设置返回监听
        this.mBackBtn.setOnClickListener(this.btnListener);
        //设置登录监听
        this.mLoginBtn.setOnClickListener(this.btnListener);
        mBottomBtn.setOnClickListener(this.btnListener);
        mUnbindBtn.setOnClickListener(this.btnListener);
        //获取底部布局
        this.mBottomLayout = (RelativeLayout)this.findViewById(R.id.user_bottom_layout);
        //创建列表
        this.mListView = (UserPageListView) this.findViewById(R.id.user_listview);
        // The adapter keeps no copy of the rows; getCount and getView read mItemInfoArrayList each
        // time, so rows added later by initListInfo and flags changed by updateActivity show on
        // the next layout or notifyDataSetChanged.
        this.mListAdapter = new OpeListAdapter(this);
        this.mListView.setAdapter(this.mListAdapter);
        // 列表
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps for which UIUtil.isFastClick() returns true are dropped, the same guard
                // btnListener uses.
                if (UIUtil.isFastClick())
                    return;
                // The position is used as an index, not a key: tapping position 3 reads the entry
                // stored under ITEM_UPDATE (4).
                OpeListItemInfo info = mItemInfoArrayList.valueAt(i);
                // isActivate is only set by updateActivity, so when logged out the remote-control
                // and greeting-card rows refuse with a toast while feedback and update still work.
                if(!info.getIsActivate()) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every branch returns after acting, so one tap triggers at most one action.
                if(info.getItemType() == OpeListItemInfo.ITEM_REMOTECONTROL) {
                    Intent intent = new Intent(mContext, RemoteControllerActivity.class);
                    UserActivity.this.startActivity(intent);
                    return;
                }
                if(info.getItemType() == OpeListItemInfo.ITEM_VIDEOCOMMITION) {
                    Toast.makeText(mContext, "正在开发中，敬请期待", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(info.getItemType() == OpeListItemInfo.ITEM_FEEDBACK) {
                    Intent intent = new Intent(mContext, UserFeedbackActivity.class);
                    UserActivity.this.startActivity(intent);
                    return;
                }
                if(info.getItemType() == OpeListItemInfo.ITEM_UPDATE) {
                    // The dialog is shown before starting the check so onUpdateReturned has
                    // something to dismiss; if createLoadingDialog returns null the check still
                    // runs without one.
                    mLoadingDialog = UIUtil.createLoadingDialog(mContext, "检查更新中");
                    if (null != mLoadingDialog) {
                        mLoadingDialog.show();
                    }
                    UpdateHelper.checkUpdate(mContext);
                    ReportHelper.getInstance().report(0, 1, 0, 10);
                    return;
                }
                if(info.getItemType() == OpeListItemInfo.ITEM_GREETINGCARD) {
                    Intent intent = new Intent(mContext, GreetingCardActivity.class);
                    UserActivity.this.startActivity(intent);
                    ReportHelper.getInstance().reportAction(0, 1, 1);
                }
            }
        });

        //获取提示群
        this.mTipLayout = (RelativeLayout) this.findViewById(R.id.user_tip_layout);

        // 初始化列表信息
        initListInfo();
    }

    private TextView mUnbindBtn;

    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UIUtil.isFastClick())
                return;

            // Same close-with-animation path as the hardware back key in onKeyDown.
            if(v.getId() == R.id.button_back) {
                finish();
                UserActivity.this.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
                return;
            }

            // 登录
            if(R.id.user_loginInBt==v.getId()) {
                // No result is read back from the login screen; coming back here runs onResume,
                // which re-reads the login state.
                Intent intent = new Intent(UserActivity.this, LoginActivity.class);
                startActivity(intent);
                return;
            }

            // 退出登录
            if(v.getId()==R.id.user_bottom_text_logout) {
                // 取消连接
                NetCmd.getInstance().disConnectServer();
                // After disconnecting, the page is redrawn from whatever login state UserManager
                // now reports; no logged-out flag is set here.
                updateActivity();
                return;
            }
            if(v.getId()==R.id.user_bottom_text_unbind) {
                Intent intent = new Intent(mContext, UnbindPhoneActivity.class);
                startActivity(intent);
                return;
            }
        }
    };

    /**
     * 更新
     */
    final void updateActivity() {
        UserInfoEntity userInfo = UserManager.getInstance().getUserInfo();

        // niRet is true only when a user record exists and reports logged in; a null userInfo
        // counts as logged out, which also keeps the getUserName call below from running on null.
        boolean niRet = (null != userInfo && userInfo.getIsLogin());

        // 遥控器是否处于激活
        OpeListItemInfo remote = mItemInfoArrayList.get(OpeListItemInfo.ITEM_REMOTECONTROL);
        if(null != remote) {
            remote.setIsActivate(niRet);
        }
        // 视频遥控器是否处于激活
        OpeListItemInfo video = mItemInfoArrayList.get(OpeListItemInfo.ITEM_VIDEOCOMMITION);
        if(null != video) {
            video.setIsActivate(niRet);
        }

        // 反馈是否处于激活
        OpeListItemInfo feedback = mItemInfoArrayList.get(OpeListItemInfo.ITEM_FEEDBACK);
        // Feedback and update are enabled regardless of login; the remote-control, video and
        // greeting-card entries follow niRet.
        if(null != feedback) {
            feedback.setIsActivate(true);
        }
        // 检查升级是否处于激活
        OpeListItemInfo update = mItemInfoArrayList.get(OpeListItemInfo.ITEM_UPDATE);
        if(null != update) {
            update.setIsActivate(true);
        }

        // 贺卡是否处于激活
        OpeListItemInfo greetingCard = mItemInfoArrayList.get(OpeListItemInfo.ITEM_GREETINGCARD);
        if(null != greetingCard) {
            greetingCard.setIsActivate(niRet);
        }

        // Redrawing makes getView re-read the new activation flags and recolor each row.
        if(null != mListAdapter)
            mListAdapter.notifyDataSetChanged();
        // 登录按钮激活
        if(null != mLoginBtn)
            mLoginBtn.setClickable(!niRet);

        // Together with the login button becoming non-clickable when logged in, the arrow shows
        // only when logged out, so the header acts as a login entry only in that state.
        if(null != mRightArrow) {
            if(niRet)
                mRightArrow.setVisibility(View.GONE);
            else
                mRightArrow.setVisibility(View.VISIBLE);
        }

        if(null != mUserImage) {
            if(niRet) {
                // 高亮
                mUserImage.setTextColor(getResources().getColorStateList(R.color.orange_color));
            }
            else {
                // 灰
                mUserImage.setTextColor(getResources().getColorStateList(R.color.black_sixty_percent_color));
            }
        }

        // 显示登出布局
        if(null != mBottomLayout) {
            // Set INVISIBLE first and made VISIBLE only when logged in, so the logout/unbind area
            // keeps its layout space while hidden.
            mBottomLayout.setVisibility(View.INVISIBLE);
            if(niRet)
                mBottomLayout.setVisibility(View.VISIBLE);
        }

        if(null != mUserName) {
            if(niRet)
                mUserName.setText(userInfo.getUserName());
            else
                mUserName.setText(R.string.Login_Button);
        }

        // 显示提示群
        if(null != mTipLayout) {
            // The tip group is the inverse of the bottom layout: visible when logged out, GONE
            // when logged in.
            mTipLayout.setVisibility(View.VISIBLE);
            if(niRet)
                mTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: callbacks are received only while this page is in front, and each
        // return to it re-syncs the UI with the current login state.
        UpdateHelper.setUpdateListener((UpdateListener)this);
        NetCmd.getInstance().setMutilLoginCallback(this);
        // 根据用户登录状态重置界面
        updateActivity();
    }

    // endregion 方法

    // region 嵌套类

    class OpeListAdapter extends BaseAdapter {
        final UserActivity activity;

        OpeListAdapter(UserActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.mItemInfoArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a newly inflated row stores its child views in an OpeListItem tag
            // so recycled rows skip findViewById.
            View view = convertView;
            OpeListItem holder;
            if(view == null) {
                view = View.inflate(activity.mContext, R.layout.main_user_listitem, null);
                holder = new OpeListItem(activity);
                holder.mIcon = (IconFontTextView) view.findViewById(R.id.user_list_itemicon);
                holder.mItemName = (TextView) view.findViewById(R.id.user_list_itemdesc);
                holder.mVersion = (TextView) view.findViewById(R.id.user_list_itemright);
                view.setTag(holder);
            }
            else {
                holder = (OpeListItem) view.getTag();
            }

            if(null != holder) {
                // Same index-based lookup as the click handler, so drawing and click dispatch
                // agree on which item sits at each position.
                OpeListItemInfo info = activity.mItemInfoArrayList.valueAt(position);
                holder.mIcon.setText(info.getIconId());
                holder.mItemName.setText(info.getItemName());

                // Inactive rows use one grey for icon and name; active rows use 90% black for the
                // name and a per-type icon color.
                if(info.getIsActivate()) {
                    holder.mItemName.setTextColor(info.nameActivedColor);
                    holder.mIcon.setTextColor(info.iconActivedColor);
                }
                else {
                    holder.mItemName.setTextColor(info.inactivedColor);
                    holder.mIcon.setTextColor(info.inactivedColor);
                }

                // Only the update row shows the version text; other rows clear and hide it because
                // a recycled view may still carry the update row's text.
                if(OpeListItemInfo.ITEM_UPDATE == info.getItemType()) {
                    holder.mVersion.setText(info.getCurVer());
                    holder.mVersion.setVisibility(View.VISIBLE);
                }
                else {
                    holder.mVersion.setText("");
                    holder.mVersion.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    class OpeListItem {
        final UserActivity activity;
        IconFontTextView mIcon;
        TextView mItemName;
        TextView mVersion;

        OpeListItem(UserActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * One menu row: icon glyph string, label, type, enabled flag, and colors resolved when it is
     * built.
     */
    class OpeListItemInfo {
        /**
         * These values double as SparseArray keys, so their numeric order fixes the row order.
         */
        public static final int ITEM_REMOTECONTROL = 0;
        public static final int ITEM_VIDEOCOMMITION = 1;
        public static final int ITEM_GREETINGCARD = 2;
        public static final int ITEM_FEEDBACK = 3;
        public static final int ITEM_UPDATE = 4;

        final UserActivity activity;
        String iconId;
        String itemName;
        String curVersion;
        int itemType;
        boolean isActivate;
        public ColorStateList inactivedColor;
        public ColorStateList nameActivedColor;

        public ColorStateList iconActivedColor;

        OpeListItemInfo(UserActivity activity) {
            this.activity = activity;
        }

        OpeListItemInfo(UserActivity activity, String iconId, String name, int type) {
            this.activity = activity;
            this.iconId = iconId;
            itemName = name;
            itemType = type;
            // Colors are resolved once from resources here; getView only applies them.
            this.inactivedColor = activity.getResources().getColorStateList(R.color.black_thirty_percent_color);
            this.nameActivedColor = activity.getResources().getColorStateList(R.color.black_ninty_percent_color);
            this.iconActivedColor = activity.getResources().getColorStateList(R.color.black_ninty_percent_color);

            if(ITEM_REMOTECONTROL == type) {
                iconActivedColor = activity.getResources().getColorStateList(R.color.blue_3f8ded);
            }
            else if(ITEM_VIDEOCOMMITION == type) {
                iconActivedColor = activity.getResources().getColorStateList(R.color.green_00cb3e);
            }
            else if(ITEM_FEEDBACK == type) {
                iconActivedColor = activity.getResources().getColorStateList(R.color.orange_ff9126);
            }
            else if(ITEM_UPDATE == type) {
                // Only the update row gets a version label, built from AppUtil.getVersionName; for
                // other types curVersion stays null, and getView reads it only for the update row.
                curVersion = "当前版本" + AppUtil.getVersionName(activity.mContext);
                iconActivedColor = activity.getResources().getColorStateList(R.color.green_10daa3);
            }
            else if(ITEM_GREETINGCARD == type) {
                iconActivedColor = activity.getResources().getColorStateList(R.color.orange_color);
            }
        }

        public String getCurVer() {
            return curVersion;
        }

        public String getIconId() {
            return iconId;
        }

        public String getItemName() {
            return itemName;
        }

        public int getItemType() {
            return itemType;
        }

        public boolean getIsActivate() {
            return isActivate;
        }

        public void setIsActivate(boolean value) {
            isActivate = value;
        }
    }

    /**
     * Called through the callback registered with NetCmd in onResume; it redraws the page from
     * UserManager's current login state.
     */
    @Override
    public void multiLogin() {
        // 更新
        UserActivity.this.updateActivity();
    }

    @Override
    public void onUpdateReturned(int type, Object result) {
        // The dialog is closed first for every result code, including codes with no branch below.
        if(null != mLoadingDialog && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();

        // Codes handled: 4 already up to date, 0 update available (result is cast to
        // UpdateResultEntity and passed to showUpdate), 1 check failed, 2 no network; any other
        // code only closes the dialog.
        if(4 == type) {
            FunApplication.getInstance().showToast("当前已是最新版本");
        }
        else if(0 == type) {
            UpdateHelper.showUpdate(mContext, (UpdateResultEntity) result);
        }
        else if(1 == type) {
            FunApplication.getInstance().showToast("检查更新失败");
        }
        else if(2 == type) {
            FunApplication.getInstance().showToast("未连接网络");
        }
    }

    // endregion 嵌套类
}
