/*
 * Lets the user search the market by keyword and shows the matches in an AppSearchFragment inside
 * R.id.container. initView sets up the top bar, a clear icon that is shown only while the field
 * has text, and the keyboard's search action. The search action sends the same signed request as
 * the market fragment, shows a progress bar while it runs, and reports failures as toasts. The
 * input method manager is fetched in onCreate after the base setup. The keyboard toggling does
 * nothing when no view has focus.
 */
package com.obrilor.remotecontrol.app;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AppSearchReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.MarketService;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity of search market applications
 */
public class AppSearchActivity extends BaseActivity {

    @BindView(R.id.top_bar_layout)
    RelativeLayout topBar;

    @BindView(R.id.edit_search)
    EditText mEditSearch;

    @BindView(R.id.ic_clear)
    ImageView mIvClear;

    @BindView(R.id.tv_error_text)
    TextView mErrorText;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set in onCreate and used only by toggleSoftKeyboard.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Cached after the first results. If it is null, showResults first looks in the fragment
     * manager by class-name tag.
     */
    private AppSearchFragment searchFragment;

    /**
     * Returns true for every action id, so the editor always treats the action as consumed, even
     * for actions other than search and done.
     */
    private boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            String key = mEditSearch.getText().toString();
            // The key is not trimmed, so a field holding only spaces passes this check and is sent
            // as the keyword.
            if(TextUtils.isEmpty(key)) {
                FunApplication.getInstance().postToastResource(R.string.toast_app_input_search_key);
                return true;
            }
            // The keyboard is hidden before the request starts, so it does not cover the results.
            toggleSoftKeyboard(false);
            searchApps(key);
        }
        return true;
    }

    private void searchApps(String key) {
        // Made visible here and hidden again by whichever callback runs.
        progressBar.setVisibility(View.VISIBLE);
        MarketService marketService = appAction.getMarketService();
        AppSearchReq req = new AppSearchReq(CommonUtils.getVersionName(this));
        req.setKw(key);
        // The signature covers the keyword followed by a fixed key string, so it must be computed
        // after setKw.
        String sign = SignUtils.sign(req.getKw() + "YOUR_SIGN_KEY");
        req.setSign(sign);
        Subscription subscription = marketService.getSearchResult(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<List<AppBrief>>>() {

                    @Override
                    public void onCompleted() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        progressBar.setVisibility(View.GONE);
                        String errText = null;
                        // A null throwable falls back to the generic unknown-error text.
                        if(e != null){
                            errText = e.message;
                        }
                        else {
                            errText = getString(R.string.toast_unknown_error);
                        }
                        FunApplication.getInstance().postToast(errText);
                    }

                    @Override
                    public void onNext(BaseMessageResponse<List<AppBrief>> appsBriefListResponse) {
                        progressBar.setVisibility(View.GONE);
                        if (null == appsBriefListResponse) {
                            FunApplication.getInstance().postToastResource(R.string.toast_app_data_error);
                        } else if (appsBriefListResponse.isOk()) {
                            List<AppBrief> apps = appsBriefListResponse.getData();
                            // An OK reply with no apps changes nothing, so earlier results stay
                            // visible and no toast appears.
                            if(apps != null && apps.size() > 0) {
                                showResults(apps);
                            }
                        } else {
                            // "404" means nothing matched. Other non-OK codes are put into the
                            // request-failed message.
                            if (appsBriefListResponse.getRetCode().equals("404")) {
                                FunApplication.getInstance().postToastResource(R.string.toast_app_search_nothing);
                            } else {
                                String error = String.format(getString(R.string.toast_app_request_fail), appsBriefListResponse.getRetCode());
                                FunApplication.getInstance().postToast(error);
                            }
                        }
                    }
                });

        // Kept in the base class's mSubscriptions collection with the activity's other
        // subscriptions.
        mSubscriptions.add(subscription);
    }

    private void toggleSoftKeyboard(boolean open) {
        // If nothing has focus, getCurrentFocus returns null. The hide path then throws, and the
        // catch turns that into a logged stack trace, not a crash.
        try {
            if (open) {
                inputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            } else {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showResults(List<AppBrief> datas) {
        // After a recreation the field is null, but the fragment manager may still hold the
        // fragment under its class-name tag. Looking it up first avoids adding a second copy.
        if(searchFragment == null) {
            searchFragment = (AppSearchFragment) getSupportFragmentManager().findFragmentByTag(AppSearchFragment.class.getSimpleName());
        }
        if(searchFragment != null) {
            searchFragment.showApps(datas);
        } else {
            searchFragment = AppSearchFragment.newInstance(datas);getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, searchFragment, AppSearchFragment.class.getSimpleName())
                    .show(searchFragment)
                    .commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.ic_clear)
    void clearSearchEdit() {
        // Setting empty text also fires afterTextChanged, which hides the icon as well. The
        // keyboard is then reopened so the user can type again.
        mEditSearch.setText("");
        mIvClear.setVisibility(View.GONE);
        toggleSoftKeyboard(true);
    }

    @OnClick(R.id.btn_head_bar_left)
    void goBack() {
        finish();
    }

    @Override
    protected void initView() {
        topBar.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(topBar);
        // Only afterTextChanged does work. It shows the clear icon whenever the field is non-empty
        // and hides it when the field is empty.
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEditSearch.getText())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keyboard actions on the search field go through handleSearchAction, which decides
        // whether to search.
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> handleSearchAction(v, actionId, event));

        // The field is made focusable and given focus during setup, so typing starts in it without
        // a tap.
        mEditSearch.setFocusable(true);
        mEditSearch.setFocusableInTouchMode(true);
        mEditSearch.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_app_search;
    }
}
