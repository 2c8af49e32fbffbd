/*
 * Shows the signed-in user's name, avatar and logout link above two groups of menu entries, and
 * reacts to entry clicks, account changes and avatar crops. onCreateView inflates and binds the
 * layout, initView builds the menu groups and registers for account events, and onDestroyView
 * unbinds and unregisters, so groups and registration are rebuilt on each view creation.
 * updateFragment re-reads the account state and runs on resume, when the fragment is shown again,
 * on account connect or disconnect, after logout and after a successful avatar upload. A crop
 * event starts the avatar upload as a multipart form, with a loading dialog shown until the
 * request ends.
 */
package com.obrilor.remotecontrol.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.account.UserInfoEntity;
import com.obrilor.remotecontrol.account.login.LoginActivity;
import com.obrilor.remotecontrol.activity.AboutActivity;
import com.obrilor.remotecontrol.activity.ProgramFragmentActivity;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.request.ModifyUserIconReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.UserIcon;
import com.obrilor.remotecontrol.base.BaseEventFragment;
import com.obrilor.remotecontrol.event.CropResultEvent;
import com.obrilor.remotecontrol.manager.AccountManager;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.utils.AppConfig;
import com.obrilor.remotecontrol.utils.DialogUtils;
import com.obrilor.remotecontrol.utils.ImageLoaderUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.utils.NetworkUtils2;
import com.obrilor.remotecontrol.utils.SignUtils;
import com.obrilor.remotecontrol.tv.detail.TvDetailActivity;
import com.obrilor.remotecontrol.view.LoadingDialog;
import com.obrilor.remotecontrol.view.RippleView;
import com.obrilor.remotecontrol.view.UserMenuItem;
import com.obrilor.remotecontrol.widget.CircleImageView;

import e.i.c_2;
import e.m;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserCenterFragment extends BaseEventFragment implements AccountManager.AccountStateListener
{
    @Bind(R.id.iv_user_head)
    CircleImageView mUserImage;

    @Bind(R.id.tv_user_name)
    TextView mUserName;

    @Bind(R.id.tv_logout)
    TextView mLogout;

    @Bind(R.id.ll_list_container)
    LinearLayout mListLayout;

    /**
     * Holds the menu groups built by initView so updateFragment can push the login state and
     * message tip into each; cleared in onDestroyView so a recreated view does not keep stale
     * groups.
     */
    private List<UserMenuItem> mListItemArray = new ArrayList<UserMenuItem>();

    /**
     * Created in initView for the current activity and shown only while an avatar upload is in
     * flight.
     */
    private LoadingDialog mDialog;

    public static UserCenterFragment newInstance()
    {
        UserCenterFragment fragment = new UserCenterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Retaining keeps this instance and its fields across activity recreation while
        // onCreateView still runs again, which is why initView and onDestroyView must pair the
        // listener registration and the list cleanup.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding must come before initView, which adds children to mListLayout, a field that is
        // null until bound.
        ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView()
    {
        // Used as spacing above the second group only; the first group gets no top margin.
        int topMargin = getResources().getDimensionPixelSize(R.dimen.dim_10dp);

        // ids of the menu entries in the first group
        List<Integer> itemIDs = new ArrayList<Integer>();
        itemIDs.add(2);
        itemIDs.add(14);
        itemIDs.add(3);
        itemIDs.add(13);
        itemIDs.add(7);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The click handler below branches on these same values through the clicked view's id, and
        // updateFragment addresses entry 7 by value.
        UserMenuItem item = new UserMenuItem(getActivity(), itemIDs);
        item.setClickListener(mItemClickListener);
        mListLayout.addView(item, params);
        mListItemArray.add(item);

        // help and about entries
        itemIDs.clear();
        itemIDs.add(16);
        itemIDs.add(4);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        item = new UserMenuItem(getActivity(), itemIDs);
        item.setClickListener(mItemClickListener);
        mListLayout.addView(item, params);
        mListItemArray.add(item);

        // Registered on every view creation and unregistered in onDestroyView, so account
        // callbacks, which call updateFragment, only arrive while the views are bound.
        AccountManager.getInstance().registerListener(this);

        mDialog = DialogUtils.createLoadingDialog(getActivity(), getString(R.string.upload_loading));
    }

    /**
     * Shared by both menu groups. Entries 4 and 16 open their screens with no further checks.
     * Every other entry first needs a login and a network connection, then opens its screen and
     * reports a click using the per-entry value kept in from.
     */
    private RippleView.OnRippleCompleteListener mItemClickListener = new RippleView.OnRippleCompleteListener()
    {
        @Override
        public void onComplete(RippleView rippleView)
        {
            DialogUtils.hideSoftInput(getActivity());
            // Rapid repeat taps are dropped here, after the soft keyboard is hidden, so it closes
            // even for an ignored tap.
            if (DialogUtils.isFastClick())
            {
                return;
            }

            int id = rippleView.getId();
            Intent intent;
            int from = 0;
            if (4 == id)
            {
                intent = new Intent(getActivity(), AboutActivity.class);
                getActivity().startActivity(intent);

                StatisticsManager.getInstance().reportClick(5, 6, 2, "", 1, "");
            }
            else if (16 == id)
            {
                intent = new Intent();
                intent.putExtra("fun.intent.extra.WEB_VIEW_URI", Uri.parse("http://tvhelp.example/phoneHelp/faqList.html"));
                intent.putExtra("fun.intent.extra.WEB_VIEW_TITLE", getResources().getString(R.string.help));
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);

                StatisticsManager.getInstance().reportClick(5, 8, 2, "", 1, "");
            }
            else
            {
                // Without a login the click ends here with no navigation and no report.
                if (!NetworkUtils.checkLogin(true))
                {
                    return;
                }

                // Checked only after the login check, so a logged-out user with no network is
                // stopped by the login check first.
                if (!NetworkUtils2.isNetworkAvailable(getActivity()))
                {
                    FunApplication.getInstance().showToast(R.string.no_net);
                    return;
                }

                if (2 == id)
                {
                    from = 1;
                    TvDetailActivity.goToActivity(getActivity(), TvDetailActivity.class);
                }
                else if (13 == id)
                {
                    from = 4;
                    ProgramFragmentActivity.goToActivity(getActivity(), 2);
                }
                else if (3 == id)
                {
                    from = 3;
                    ProgramFragmentActivity.goToActivity(getActivity(), 1);
                }
                else if (7 == id)
                {
                    from = 5;
                    AccountManager accountManager = AccountManager.getInstance();
                    // Opening entry 7 resets the new message count to zero, so the next
                    // updateFragment hides that entry's tip.
                    accountManager.setNewMessageCount(0);
                    ProgramFragmentActivity.goToActivity(getActivity(), 4);
                }
                else if (14 == id)
                {
                    from = 2;
                    StatisticsManager.getInstance().reportAction(0, 1, "", 19);
                    ProgramFragmentActivity.goToActivity(getActivity(), 3);
                }

                // from stays 0 for an id not matched above, so such an id passes the login and
                // network checks but is neither opened nor reported.
                if (from > 0)
                {
                    StatisticsManager.getInstance().reportClick(5, from, 2, "", 1, "");
                }
            }
        }
    };

    /**
     * update UI
     */
    private void updateFragment()
    {
        // Reads the shared account state on every call because logout, account callbacks and
        // avatar uploads all change it.
        UserInfoEntity uiEntity = AccountManager.getInstance().getUserInfo();
        boolean isLogin = uiEntity.isLogin();
        if (isLogin)
        {
            mUserName.setText(uiEntity.getUserName());

            // An empty icon URL shows the logged-in placeholder directly; otherwise the same
            // placeholder is passed to the image loader's display options.
            if (TextUtils.isEmpty(uiEntity.getUserIcon()))
            {
                mUserImage.setImageResource(R.drawable.icon_user_login);
            }
            else
            {
                ImageLoaderUtils.displayImage(uiEntity.getUserIcon(), mUserImage, ImageLoaderUtils.getDisplayOptions(R.drawable.icon_user_login));
            }

            mLogout.setVisibility(View.VISIBLE);
        }
        else
        {
            mUserName.setText(R.string.login_tip);
            mUserImage.setImageResource(R.drawable.icon_user_logout);
            // INVISIBLE rather than GONE keeps the space of the logout text in the layout.
            mLogout.setVisibility(View.INVISIBLE);
        }

        // True when the stored count is above zero; a count of 3 shows the tip on entry 7 for a
        // logged-in user, while a count of 0 or a logged-out state hides it with GONE.
        boolean isMsgRead = AccountManager.getInstance().getNewMessageCount() > 0 ? true : false;
        for (int i = 0; i < mListItemArray.size(); i++)
        {
            UserMenuItem item = mListItemArray.get(i);
            if (item != null)
            {
                item.setIsLogin(isLogin);
                // The tip call goes to every group, though only the first group was built with
                // entry 7.
                item.setItemTipVisibility(7, (isLogin && isMsgRead) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Show and hide through a fragment transaction do not call onResume, so this refreshes the
        // header when the fragment becomes visible again.
        if (!hidden)
        {
            updateFragment();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unregistering here matches the registration in initView, and clearing the list stops
        // updateFragment from touching items of the old layout.
        ButterKnife.unbind(this);
        AccountManager.getInstance().unregisterListener(this);
        mListItemArray.clear();
    }

    @Override
    public void onConnected()
    {
        // Both account callbacks redraw from the current account state.
        updateFragment();
    }

    @Override
    public void onDisconnected()
    {
        updateFragment();
    }

    /**
     * click user head
     */
    @OnClick(R.id.iv_user_head)
    void onUserHeaderClick()
    {
        // checkLogin(false) chooses between the login screen and the avatar picker, which is
        // started through an implicit action with key_filter set to false.
        if (!NetworkUtils.checkLogin(false))
        {
            Intent userCenterIntent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(userCenterIntent);
        }
        else
        {
            //pick user icon
            Intent intent = new Intent("com.obrilor.remotecontrol.ACTION_PICK_USER_ICON");
            intent.putExtra("key_filter", false);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_logout)
    void logout()
    {
        // Clears the persisted login flag before asking AccountManager to log out, then redraws
        // straight away.
        AppConfig.setLoggedIn(false);
        AccountManager.getInstance().logout(true);
        updateFragment();

        StatisticsManager.getInstance().reportClick(5, 7, 2, "", 1, "");
    }

    /**
     * EventBus delivers this on the main thread, so the toast and the loading dialog run on the UI
     * thread. A null event, a result other than RESULT_OK, and an empty path each end in the
     * failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropResult(CropResultEvent resultEvent)
    {
        if (resultEvent == null || resultEvent.resultCode != Activity.RESULT_OK || TextUtils.isEmpty(resultEvent.path))
        {
            FunApplication.getInstance().showToast("修改头像失败");
        }
        else
        {
            //upload server
            updateUserIconToServer(resultEvent.path);
        }
    }

    private void updateUserIconToServer(String file)
    {
        File userIcon = new File(file);
        // A missing file ends here before the dialog is shown, so no dismiss is needed on this
        // path.
        if (!userIcon.exists())
        {
            FunApplication.getInstance().showToast("文件不存在");
            return;
        }

        mDialog.show();
        UserInfoEntity userInfoEntity = AccountManager.getInstance().getUserInfo();
        // The request object collects the form values; the multipart body below reads each one
        // back through its getters.
        ModifyUserIconReq modifyUserIconReq = new ModifyUserIconReq(NetworkUtils.getClientId(FunApplication.getInstance()));
        modifyUserIconReq.setPhone(userInfoEntity.getPhone());
        modifyUserIconReq.setAccount(userInfoEntity.getPhone());
        modifyUserIconReq.setUserId(userInfoEntity.getUserId());
        // The current time in milliseconds serves as the random value and also goes into the
        // signature.
        modifyUserIconReq.setRandom("" + System.currentTimeMillis());
        modifyUserIconReq.setToken(AppConfig.getToken());
        // The signature covers userId, then random, then a fixed app constant, joined with no
        // separator; userId "42" and random "1700000000000" sign the string "421700000000000"
        // followed by the constant.
        modifyUserIconReq.setSign(SignUtils.sign(modifyUserIconReq.getUserId() + modifyUserIconReq.getRandom() + "YOUR_APP_SECRET"));
        modifyUserIconReq.setUserIcon(new File(file));

        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
        // Eight text fields go into the form, plus the image part, which carries the file's own
        // name.
        MultipartBody.Builder bulider = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", modifyUserIconReq.getPlat_type())
                .addFormDataPart("version", modifyUserIconReq.getVersion())
                .addFormDataPart("sid", modifyUserIconReq.getSid())
                .addFormDataPart("userId", modifyUserIconReq.getUserId())
                .addFormDataPart("phone", modifyUserIconReq.getPhone())
                .addFormDataPart("token", modifyUserIconReq.getToken())
                .addFormDataPart("random", modifyUserIconReq.getRandom())
                .addFormDataPart("sign", modifyUserIconReq.getSign())
                .addFormDataPart("userIcon", userIcon.getName(), RequestBody.create(MEDIA_TYPE_PNG, userIcon));
        RequestBody requestBody = bulider.build();

        // The dialog is dismissed in each of the three callbacks, so it closes whether the request
        // completes, fails or delivers a response.
        Subscription subscription = FunApplication.getInstance().getApiManager().getAccountService().modifyUserIcon(requestBody)
                .d(c_2.e())
                .a(AndroidSchedulers.mainThread())
                .b(new m<BaseMessageResponse<UserIcon>>()
                {
                    @Override
                    public void onCompleted()
                    {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        mDialog.dismiss();
                        FunApplication.getInstance().showToast("修改头像失败");
                    }

                    @Override
                    public void onNext(BaseMessageResponse<UserIcon> reponse)
                    {
                        mDialog.dismiss();
                        // On success the cached account icon is set to the getOrig URL from the
                        // response and the header is redrawn; the success toast still shows when
                        // the response carries no icon.
                        if (reponse.isOk())
                        {
                            UserIcon params = reponse.getData();
                            if (params != null && params.getUserIcon() != null)
                            {
                                AccountManager.getInstance().getUserInfo().setUserIcon(params.getUserIcon().getOrig());
                                updateFragment();
                            }
                            FunApplication.getInstance().showToast(R.string.user_icon_success);
                        }
                        else
                        {
                            // Return code "1001" gets its own message; any other failure appends
                            // the server's message to the failure text.
                            if (reponse.getRetCode().equals("1001"))
                            {
                                FunApplication.getInstance().showToast("修改头像功能已停用");
                            }
                            else
                            {
                                FunApplication.getInstance().showToast("修改头像失败：" + reponse.getRetMsg());
                            }
                        }
                    }
                });
        mSubscriptions.a(subscription);
    }
}
