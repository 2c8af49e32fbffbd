/*
 * Shows the user-center screen: a header with avatar and name, logout and delete-account buttons,
 * two menu groups, and an agreement line with two clickable ranges. The screen follows the
 * AccountManager session. The fragment registers as a SessionListener in initMenuItems and removes
 * itself in onDestroyView, and refreshLoginState redraws on resume, on unhide, on login or logout
 * and after an avatar upload. Tapping the avatar while logged in opens UserIconActivity, which
 * posts an ErrorInfo on EventBus. onCropResult passes the cropped file path to uploadUserIcon,
 * which sends a signed multipart request, stores the returned icon URL and redraws. Menu taps all
 * go through onMenuItemClick, keyed by the clicked view's id.
 */
package com.obrilor.remotecontrol.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.activity.AgreementActivity;
import com.obrilor.remotecontrol.activity.WebViewActivity;
import com.obrilor.remotecontrol.api.request.ModifyUserIconReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.response.UserIcon;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseEventFragment;
import com.obrilor.remotecontrol.g.ErrorInfo;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.user.about.AboutActivity;
import com.obrilor.remotecontrol.user.account.login.LoginActivity;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.user.sheet.SheetActivity;
import com.obrilor.remotecontrol.user.tv.TvDetailActivity;
import com.obrilor.remotecontrol.widget.CircleImageView;
import com.obrilor.remotecontrol.widget.UserMenuView;
import com.obrilor.remotecontrol.widget.dialog.DeleteAccountDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing SessionListener lets AccountManager call onLogin and onLogout, but only while the
 * registration made in initMenuItems is in place.
 */
public class UserCenterFragment extends BaseEventFragment implements AccountManager.SessionListener {
    @BindView(R.id.iv_user_head)
    CircleImageView mUserImage;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.tv_logout)
    TextView mLogout;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.ll_list_container)
    LinearLayout mListLayout;
    /**
     * Holds the menu groups built in initMenuItems so refreshLoginState can set each group's login
     * state and item 7. It is cleared in onDestroyView together with the views.
     */
    private List<UserMenuView> itemViews = new ArrayList<>();
    /**
     * Created in initMenuItems for each new view and shown while an avatar upload is running.
     */
    private LoadingDialog loadingDialog;
    /**
     * Both menu groups share this one listener, and onMenuItemClick tells items apart by the
     * clicked view's id.
     */
    private RippleView.OnRippleCompleteListener itemClickListener = view -> onMenuItemClick(view);

    /**
     * Turns two fixed character ranges of the agreement text into links: characters 0 to 4 open
     * the service agreement and 7 to 12 open the privacy agreement, since span ends are exclusive.
     * The offsets are hard-coded, so changing the string's wording means changing them too.
     */
    private void initAgreementText() {
        SpannableString spannedText = new SpannableString(mTvAgreement.getText());
        applySpan(spannedText, 0, 5, getResources().getColor(R.color.text_link_agreement_color), getResources().getColor(R.color.gray), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementActivity.startActivity(getContext(), AgreementActivity.TITLE_SERVICE_AGREEMENT);
            }

            // Left empty so the span does not apply the default link styling (link color and
            // underline); the two color spans set the look instead.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        });
        applySpan(spannedText, 7, 13, getResources().getColor(R.color.text_link_agreement_color), getResources().getColor(R.color.gray), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementActivity.startActivity(getContext(), AgreementActivity.TITLE_PRIVACY_AGREEMENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        });
        // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
        // neither link would respond.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreement.setText(spannedText);
    }

    /**
     * Puts a text color, a background color and the click handler on the same [start, end) range.
     * EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge out of the spans.
     */
    private void applySpan(SpannableString spannableString, int start, int end, int color, int colorGrey, ClickableSpan clickableSpan) {
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
        BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(colorGrey);
        spannableString.setSpan(foregroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(backgroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setDeleteVisible(boolean isShow) {
        if (isShow) {
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            mTvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the two groups in order: ids 2, 17, 3 and 7 on top, then id 4 in a second group set
     * 10dp below. It also registers this fragment for session callbacks and creates the upload
     * dialog, so it must run exactly once per created view, as onCreateView does.
     */
    private void initMenuItems() {
        int dim = getResources().getDimensionPixelSize(R.dimen.dim_10dp);

        // Menu item ids of the first group
        List<Integer> topMenus = new ArrayList<>();
        topMenus.add(2);
        topMenus.add(17);
        topMenus.add(3);
        topMenus.add(7);

        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        UserMenuView topMenuView = new UserMenuView(getActivity(), topMenus);
        topMenuView.setClickListener(itemClickListener);
        mListLayout.addView(topMenuView, topParams);
        itemViews.add(topMenuView);

        // The same list object is cleared and refilled with the single id for the second group
        // after the first view was built from it.
        topMenus.clear();
        topMenus.add(4);

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the second group gets a top margin, which separates it from the first.
        bottomParams.topMargin = dim;
        UserMenuView bottomMenuView = new UserMenuView(getActivity(), topMenus);
        bottomMenuView.setClickListener(itemClickListener);
        mListLayout.addView(bottomMenuView, bottomParams);
        itemViews.add(bottomMenuView);
        // Paired with removeListener in onDestroyView, so each view lifetime adds and removes the
        // listener once.
        AccountManager.getInstance().addListener(this);
        loadingDialog = UiUtils.createLoadingDialogWithTitle(getActivity(), getString(R.string.upload_loading));
    }

    /**
     * Plays the click sound before the fast-click check, so a dropped repeat tap still makes a
     * sound. Ids 4 and 16 open their screens without a session. Every other id first needs a login
     * and a network connection, then opens a screen and sets a page id for the click report. An id
     * that no branch matches leaves pageId at 0, so nothing opens and nothing is reported.
     */
    private void onMenuItemClick(RippleView rippleView) {
        UiUtils.playClickSound(getActivity());
        if (UiUtils.isFastClick()) {
            return;
        }
        int id = rippleView.getId();
        if (4 == id) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            getActivity().startActivity(intent);
            ReportManager.getInstance().reportAppClick(5, 6, 2, "", 1, "");
        } else if (16 == id) {
            Intent intent = new Intent();
            intent.putExtra(WebViewActivity.EXTRA_URI, Uri.parse("http://help.example/phoneHelp/faqList.html"));
            intent.putExtra(WebViewActivity.EXTRA_TITLE, getResources().getString(R.string.help));
            intent.setClass(getActivity(), WebViewActivity.class);
            startActivity(intent);
            ReportManager.getInstance().reportAppClick(5, 8, 2, "", 1, "");
        } else if (!CommonUtils.isLoggedIn(true)) {
            return;
        } else {
            // Checked only after the login check, so a logged-out user never sees the network
            // toast.
            if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                FunApplication.getInstance().postToastResource(R.string.net_not_open);
                return;
            }
            // Stays 0 unless a branch matches. For example, id 3 opens the VOD tab and sets 3,
            // which becomes the second argument of reportAppClick.
            int pageId = 0;
            if (2 == id) {
                BaseActivity.goToActivity(getActivity(), TvDetailActivity.class);
                pageId = 1;
            } else if (3 == id) {
                ProgramFragmentActivity.start(getActivity(), ProgramFragmentActivity.TAB_VOD);
                pageId = 3;
            } else if (13 == id) {
                ProgramFragmentActivity.start(getActivity(), ProgramFragmentActivity.TAB_FAVORITE);
                pageId = 4;
            } else if (7 == id) {
                // Setting the unread count to 0 hides item 7 in refreshLoginState, which shows it
                // only while the count is above 0.
                AccountManager.getInstance().setUnreadCount(0);
                ProgramFragmentActivity.start(getActivity(), ProgramFragmentActivity.TAB_MESSAGE);
                pageId = 5;
            } else if (14 == id) {
                ReportManager.getInstance().reportClick(0, 1, "", 19);
                ProgramFragmentActivity.start(getActivity(), ProgramFragmentActivity.TAB_PLAY_RECORD);
                pageId = 2;
            } else if (17 == id) {
                SheetActivity.start(getActivity());
                pageId = 11;
            }
            if (pageId > 0)
                ReportManager.getInstance().reportAppClick(5, pageId, 2, "", 1, "");
        }

    }

    /**
     * Kept public with no arguments so the framework can recreate the fragment.
     */
    public UserCenterFragment() {
    }

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    /**
     * Syncs the header, the logout and delete buttons, and the menus with the current session.
     * Item 7 is visible only when logged in and the unread count is above 0. Runs on resume, on
     * unhide, after login or logout, and after a successful avatar upload.
     */
    private void refreshLoginState() {
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        boolean isLogin = userSession.isLoggedIn();
        int unreadCount = AccountManager.getInstance().getUnreadCount();
        boolean isFirst = unreadCount > 0;
        if (isLogin) {
            mUserName.setText(userSession.getDisplayName());
            // An empty icon URL falls back to the logged-in drawable. Otherwise the URL is loaded
            // with that same drawable as placeholder and a cross-fade.
            if (TextUtils.isEmpty(userSession.getUserIcon())) {
                mUserImage.setImageResource(R.drawable.icon_user_login);
            } else {
                ImageUtils.loadImageWithOptions(getActivity(), userSession.getUserIcon(), mUserImage,
                        ImageUtils.createPlaceholderOptionsWithCrossFade(R.drawable.icon_user_login));
            }
            mLogout.setVisibility(View.VISIBLE);
            setDeleteVisible(true);
        } else {
            mUserName.setText(R.string.login_tip);
            mUserImage.setImageResource(R.drawable.icon_user_logout);
            // INVISIBLE keeps the logout view's space in the layout, while the delete view goes
            // GONE and gives up its space.
            mLogout.setVisibility(View.INVISIBLE);
            setDeleteVisible(false);
        }
        for (int i = 0; i < itemViews.size(); i++) {
            UserMenuView view = itemViews.get(i);
            if (view != null) {
                view.setIsLogin(isLogin);
                view.setItemVisibility(7, (isLogin && isFirst) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns early if the cropped file is missing. Otherwise it builds the request from the
     * session: phone and account both take the user name, random is the current time in
     * milliseconds, and sign is SignUtils.sign of userId, random and a fixed suffix concatenated
     * in that order. The request goes out as a multipart form. The call runs on the io scheduler
     * and its callbacks run on the main thread.
     */
    private void uploadUserIcon(String path) {
        File file = new File(path);
        // A missing file shows a toast before the dialog is shown, so there is nothing to dismiss.
        if (!file.exists()) {
            FunApplication.getInstance().postToastResource(R.string.file_not_exist);
            return;
        }
        loadingDialog.show();
        UserSession userSession = AccountManager.getInstance().getAccountStore();
        ModifyUserIconReq req = new ModifyUserIconReq(CommonUtils.getVersionName(FunApplication.getInstance()));
        req.setPhone(userSession.getUserName());
        req.setAccount(userSession.getUserName());
        req.setUserId(userSession.getUserId());
        req.setRandom(String.valueOf(System.currentTimeMillis()));
        req.setToken(userSession.getToken());
        req.setSign(SignUtils.sign(req.getUserId() + req.getRandom() + "SIGN_KEY_PLACEHOLDER"));
        req.setUserIcon(new File(path));

        // Most parts come from the request's getters, so plat_type, version and sid are whatever
        // ModifyUserIconReq supplies. The file part is sent as image/jpg under the file's own
        // name.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("plat_type", req.getPlat_type())
                .addFormDataPart("version", req.getVersion())
                .addFormDataPart("sid", req.getSid())
                .addFormDataPart("userId", req.getUserId())
                .addFormDataPart("phone", req.getPhone())
                .addFormDataPart("token", req.getToken())
                .addFormDataPart("random", req.getRandom())
                .addFormDataPart("sign", req.getSign())
                .addFormDataPart("userIcon", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file))
                .build();

        Subscription subscription = FunApplication.getInstance().getAppAction().getAccountService().modifyUserIcon(multipartBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseMessageResponse<UserIcon>>() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        FunApplication.getInstance().postToastResource(R.string.toast_modify_head_portrait_fail);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<UserIcon> baseMessageResponse) {
                        loadingDialog.dismiss();
                        // On success the URL from getOrig() replaces the session's icon and the
                        // header is redrawn. The success toast appears even when the response
                        // carries no icon data.
                        if (baseMessageResponse.isOk()) {
                            UserIcon userIcon = baseMessageResponse.getData();
                            if (null != userIcon && userIcon.getUserIcon() != null) {
                                AccountManager.getInstance().getAccountStore().setUserIcon(userIcon.getUserIcon().getOrig());
                                refreshLoginState();
                            }
                            FunApplication.getInstance().postToastResource(R.string.user_icon_success);
                        } else if (baseMessageResponse.getRetCode().equals("1001")) {
                            FunApplication.getInstance().postToastResource(R.string.toast_no_function_of_head_portrait);
                        } else {
                            FunApplication.getInstance().postToast(String.format(getString(R.string.toast_modify_head_portrait_fail_with_code), baseMessageResponse.getRetMsg()));
                        }
                    }
                });
        // Stored in mSubscriptions, which comes from BaseEventFragment.
        mSubscriptions.add(subscription);
    }

    @Override
    public void onLogout() {
        refreshLoginState();
    }

    /**
     * Shows the delete-account dialog; refreshLoginState keeps this button visible only while
     * logged in.
     */
    @OnClick(R.id.tv_delete)
    void delete() {
        DeleteAccountDialog dialog = new DeleteAccountDialog(getContext());
        dialog.show();
    }

    @Override
    public void onLogin() {
        refreshLoginState();
    }

    /**
     * Redraws right after the logout call instead of relying on a session callback, then reports
     * the click.
     */
    @OnClick(R.id.tv_logout)
    void logout() {
        AccountManager.getInstance().logout(true);
        refreshLoginState();
        ReportManager.getInstance().reportAppClick(5, 7, 2, "", 1, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes while its view is
        // rebuilt. That is why onDestroyView clears itemViews and removes the listener before
        // onCreateView runs initMenuItems again.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding has to happen first because initMenuItems and initAgreementText use mListLayout
        // and mTvAgreement.
        ButterKnife.bind(this, view);
        initMenuItems();
        initAgreementText();
        return view;
    }

    /**
     * Receives the ErrorInfo that UserIconActivity posts, on the main thread. Only RESULT_OK with
     * a non-empty path in detail starts an upload. A null event or an error event, which carries
     * no detail, shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropResult(ErrorInfo errorInfo) {
        if (errorInfo != null &&
                errorInfo.code == Activity.RESULT_OK && !TextUtils.isEmpty(errorInfo.detail)) {
            uploadUserIcon(errorInfo.detail);
            return;
        }
        FunApplication.getInstance().postToastResource(R.string.toast_modify_head_portrait_fail);
    }

    @Override
    public void onDestroyView() {
        // Undoes initMenuItems so a retained instance neither keeps stale menu views nor registers
        // twice when its view is recreated.
        super.onDestroyView();
        AccountManager.getInstance().removeListener(this);
        itemViews.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshLoginState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    /**
     * When logged out it opens login; when logged in it opens UserIconActivity, whose crop result
     * comes back through onCropResult. The two branches report page ids 9 and 10.
     */
    @OnClick(R.id.iv_user_head)
    void onUserHeaderClick() {
        if (!CommonUtils.isLoggedIn(false)) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            ReportManager.getInstance().reportAppClick(5, 9, 2, "", 1, "");
        } else {
            ReportManager.getInstance().reportAppClick(5, 10, 2, "", 1, "");
            startActivity(new Intent(getActivity(), UserIconActivity.class));
        }
    }

}
