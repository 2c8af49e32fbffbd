/*
 * Shows the market's default app list and opens the search screen when the search bar is tapped.
 * Once the activity is created, pull-to-refresh is set up and a first search with the empty
 * keyword is posted. Each pull repeats that same search. searchApps sends a signed request on the
 * io scheduler and handles the reply on the main thread. Non-empty results go to a child
 * AppSearchFragment, which is created on the first results and updated in place afterwards.
 * Failures and non-OK codes become toasts.
 */
package com.obrilor.remotecontrol.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.AppSearchReq;
import com.obrilor.remotecontrol.api.response.BaseMessageResponse;
import com.obrilor.remotecontrol.api.service.MarketService;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.model.AppBrief;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment of market of applications
 */
public class AppMarketFragment extends BaseFragment {

    /**
     * The empty keyword is used both for the first load and for each refresh, so both fetch the
     * same default list.
     */
    public static final String DEFAULT_KEYWORD = "";

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    /**
     * Created the first time results arrive. Because the instance is retained, this reference
     * survives configuration changes.
     */
    private AppSearchFragment searchFragment;

    private void refreshApps() {
        searchApps(DEFAULT_KEYWORD);
    }

    private void loadDefaultApps() {
        searchApps(DEFAULT_KEYWORD);
    }

    public static AppMarketFragment newInstance() {
        return new AppMarketFragment();
    }

    /**
     * The spinner is switched on here, and each of the three callbacks below switches it off
     * again.
     */
    private void searchApps(String key) {
        swipeContainer.setRefreshing(true);
        MarketService marketService = appAction.getMarketService();
        AppSearchReq req = new AppSearchReq(CommonUtils.getVersionName(getActivity()));
        req.setKw(key);
        // The signature is computed over the keyword followed by a fixed key string, so the
        // keyword must be set before this line. Changing the keyword later would not match the
        // signature.
        String sign = SignUtils.sign(req.getKw() + "YOUR_SIGN_KEY");
        req.setSign(sign);
        // The request runs on the io scheduler, and results are delivered on the main thread so
        // the callbacks can touch views.
        Subscription subscription = marketService.getSearchResult(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseMessageResponse<List<AppBrief>>>() {

                    @Override
                    public void onCompleted() {
                        swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        swipeContainer.setRefreshing(false);
                        String errText = null;
                        // A null throwable falls back to the generic unknown-error text, so a
                        // toast is always posted.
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
                        swipeContainer.setRefreshing(false);
                        // A null response body is reported as a data error, not as a request
                        // failure.
                        if (null == appsBriefListResponse) {
                            FunApplication.getInstance().postToastResource(R.string.toast_app_data_error);
                        } else if (appsBriefListResponse.isOk()) {
                            List<AppBrief> apps = appsBriefListResponse.getData();
                            // An OK reply with a null or empty list shows nothing, so the previous
                            // results stay on screen and no toast appears.
                            if(apps != null && apps.size() > 0) {
                                showResults(apps);
                            }
                        } else {
                            // The return code "404" means no matches. Any other non-OK code is put
                            // into the request-failed message, for example "500" becomes that text
                            // with 500 filled in.
                            if (appsBriefListResponse.getRetCode().equals("404")) {
                                FunApplication.getInstance().postToastResource(R.string.toast_app_search_nothing);
                            } else {
                                String error = String.format(getString(R.string.toast_app_request_fail), appsBriefListResponse.getRetCode());
                                FunApplication.getInstance().postToast(error);
                            }
                        }
                    }
                });

        // Kept in the base class's mSubscriptions collection along with the fragment's other
        // subscriptions.
        mSubscriptions.add(subscription);
    }

    private void showResults(List<AppBrief> datas) {
        // The first results create the child fragment and add it to R.id.container. Later results
        // only replace its data, so the container never holds two copies.
        if(searchFragment != null) {
            searchFragment.showApps(datas);
        } else {
            searchFragment = AppSearchFragment.newInstance(datas);getChildFragmentManager().beginTransaction()
                    .add(R.id.container, searchFragment, AppSearchFragment.class.getSimpleName())
                    .show(searchFragment)
                    .commit();
        }
    }

    private void setupSwipeRefresh() {
        // Each pull gesture runs a fresh default search.
        swipeContainer.setOnRefreshListener(() -> refreshApps());
        UiUtils.setRefreshColors(swipeContainer);
        // Posting the first load defers it until after the current layout pass, so the spinner set
        // by searchApps can show.
        swipeContainer.post(() -> loadDefaultApps());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so swipeContainer is already bound when setup uses it.
        setupSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps searchFragment and pending state across rotation instead of
        // rebuilding them.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_market, container, false);
        // Fills swipeContainer and wires the search item's click before any lifecycle step uses
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.search_item)
    void onSearchItemClick() {
        startActivity(new Intent(getActivity(), AppSearchActivity.class));
        // The click is reported with fixed arguments after the search screen is started.
        ReportManager.getInstance().reportAppClick(2, 6, 2, "", 1, "");
    }

}
