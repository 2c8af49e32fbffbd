/*
 * Runs one search for programs linked to a staff name passed in the launching Intent and lists the
 * hits. initView builds the adapter, reads and normalizes the name, and sends a single request;
 * the success callback fills the adapter through checkSearchResult, and a failure shows a toast
 * only while the screen is resumed. The adapter is redrawn on resume and on each collection change
 * event, so row markers refresh without a new query.
 */
package com.obrilor.remotecontrol.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramSearchReq;
import com.obrilor.remotecontrol.api.response.TVSearchResponse;
import com.obrilor.remotecontrol.base.BaseEventActivity;
import com.obrilor.remotecontrol.g.CollectionChangeEvent;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.program.search.ProgramSearchAdapter;
import com.obrilor.remotecontrol.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProgramStaffSearchActivity extends BaseEventActivity {

    private ProgramSearchAdapter mAdapter;
    /**
     * Intent extra key under which the caller passes the name to search for.
     */
    public static final String Name = "staff_name";

    @BindView(R.id.tvprogram_staffsearch_listview)
    ListView mListView;
    @BindView(R.id.tvprogram_staffsearch_layout)
    RelativeLayout mStaffsearchLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_staff_search;
    }

    @Override
    protected void initView() {
        initHeadBar(View.VISIBLE, "", View.INVISIBLE);
        setHeadBarColor(R.color.header_background);
        setTranslucentStatus();

        mAdapter = new ProgramSearchAdapter(this);
        mListView.setAdapter(mAdapter);

        Intent intent = getIntent();
        // With no Intent, no request is sent and the floating control view is never created.
        if (intent != null) {
            String name = intent.getStringExtra(Name);
            // A missing extra becomes "", so the title and the request key are never null.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            // The title shows the name as received, before spaces are stripped.
            setBarTitle(name);
            // Only letter-only names lose their spaces, so "Tom Hanks" is sent as "TomHanks".
            // Retrofit's @QueryMap URL-encodes the key, so it is passed unencoded.
            if (strIsEnglish(name)) {
                name = name.replaceAll(" ", "");
            }
            // Only page 1 with a page size of 100 is requested; nothing here asks for further
            // pages.
            ProgramSearchReq req = new ProgramSearchReq(CommonUtils.getVersionName(this));
            req.setPz("100");
            req.setPg("1");
            req.setKey(name);
            // The request's simple class name is the key under which addCall registers this call.
            String callKey = req.getClass().getSimpleName();
            addCall(callKey, appAction.getSearchInfos(req, new ActionCallbackListener<TVSearchResponse>() {

                @Override
                public void onSuccess(TVSearchResponse data) {
                    checkSearchResult(data);
                }

                @Override
                public void onFailure(int errorEvent, String message) {
                    // A failure that arrives after the user has left the screen stays silent.
                    if (isOnResume()) {
                        FunApplication.getInstance().showToastText(message);
                    }
                }
            }));
            createControlFloatView(mStaffsearchLayout);
        }
    }

    /**
     * Returns true when the word, with spaces removed, is made only of ASCII letters, since
     * matches() must cover the whole string: "Tom Hanks" gives true, "Tom-Hanks" false because of
     * the hyphen, and any non-Latin name false. Null and "" give false, but "   " becomes "" after
     * stripping and still matches because of the *, so it returns true.
     */
    private boolean strIsEnglish(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        word = word.replaceAll(" ", "");
        Pattern pattern = Pattern.compile("^[a-zA-Z]*");
        return pattern.matcher(word).matches();
    }

    /**
     * The adapter exists only after initView, so redraws before that are skipped.
     */
    private void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so the adapter is redrawn directly; the search itself is not
     * repeated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionChangeEvent(CollectionChangeEvent status) {
        notifyDataChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDataChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the non-null entries of the response's media data into a new list and gives it to the
     * adapter: data [a, null, b] becomes [a, b]. A null response, media or data list, or an empty
     * list, shows a no-results toast, returns false and leaves the adapter's earlier rows in
     * place.
     */
    private boolean checkSearchResult(TVSearchResponse response) {
        boolean isSuc = false;
        if (response != null && response.getMedia() != null && response.getMedia().getData() != null && response.getMedia().getData().size() != 0) {
            List<SearchData> results = new ArrayList<SearchData>();
            for (SearchData searchInfo : response.getMedia().getData()) {
                if (searchInfo != null) {
                    results.add(searchInfo);
                }
            }
            if (mAdapter != null) {
                mAdapter.setData(results);
            }
            // Data made only of null entries still counts as success and sets an empty list.
            isSuc = true;
        } else {
            FunApplication.getInstance().showToastText("暂无匹配结果");
        }
        return isSuc;
    }
}
