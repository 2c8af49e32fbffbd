/*
 * Hosts the program search screen: a text field, a voice button and a frame that shows either a
 * hot-search list or keyword results. Every search goes through onSearch, which picks hot mode for
 * an empty key, tries the PlayManager cache, and otherwise sends a request whose SearchCallback
 * filters and deduplicates the data in checkSearchResult and hands it to switchSearchFragment. The
 * fields mCurSearch, mLastSearch and mCurFragment are shared by these paths. mCurSearch is saved
 * and restored with the instance state, mLastSearch stops the last successful keyword from being
 * searched again, and mCurFragment tracks the fragment on display. Voice input needs two runtime
 * permissions, which are requested one at a time through EasyPermissions.
 */
package com.obrilor.remotecontrol.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramHotSearchReq;
import com.obrilor.remotecontrol.api.request.ProgramSearchReq;
import com.obrilor.remotecontrol.api.response.TVHotSearchResponse;
import com.obrilor.remotecontrol.api.response.TVSearchResponse;
import com.obrilor.remotecontrol.db.SearchHistoryInfo;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.fragment.ConfirmDialogFragment;
import com.obrilor.remotecontrol.fragment.ProgramHotSearchFragment;
import com.obrilor.remotecontrol.fragment.ProgramSearchFragment;
import com.obrilor.remotecontrol.statistics.StatisticsManager;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.utils.NetworkUtils;
import com.obrilor.remotecontrol.voice.VoiceControlManager;
import com.obrilor.remotecontrol.program.PlayManager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ProgramSearchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @Bind(R.id.tvprogram_search_edit)
    EditText mSearchEditText;
    @Bind(R.id.ic_clear)
    ImageView mClearBtn;
    @Bind(R.id.tvprogram_search_errortext)
    TextView mErrorTextView;
    @Bind(R.id.progress_loading_more)
    ProgressBar mLoadingBar;
    @Bind(R.id.tvprogram_search_layout)
    RelativeLayout mTVProgramLayout;
    @Bind(R.id.ic_voice)
    ImageView mVoiceBtn;
    @Bind(R.id.tvprogram_top_layout)
    View mSearchLayout;
    private InputMethodManager mInputMethodManager;
    /**
     * The fragment currently shown in the result frame; switchSearchFragment replaces it, and
     * onKeyUp checks its type.
     */
    private BaseFragment mCurFragment;
    private FragmentManager mFragmentManager;
    //fragment type for hot search
    public static final int SEARCH_FRAGMENT_HOTSEARCH = 1;
    //fragment type for search.
    public static final int SEARCH_FRAGMENT_SEARCH = 2;
    /**
     * Bundle key under which mCurSearch survives recreation, not a fragment tag.
     */
    private final String FRAGMENT_TAG = "search_key";
    /**
     * Keyword of the last search that succeeded; onSearch clears it before each new request, and
     * SearchCallback sets it again after a keyword result passes checkSearchResult.
     */
    private String mLastSearch = "";
    /**
     * Key of the most recent onSearch call, including calls that return early; the error-text
     * retry and instance-state saving both reuse it.
     */
    private String mCurSearch = "";
    /**
     * Cache key under which the hot-search response is stored in PlayManager, kept apart from the
     * keyword caches.
     */
    private final String HOT = "hot";
    private VoiceControlManager mVoiceControlManager;
    private static final int RC_RECORD_AUDIO_PERM = 123;
    private static final int RC_READ_PHONE_STATE = 124;
    private boolean isForHotSearch = true;
    /**
     * The callback for the search result.
     */
    public class SearchCallback implements ActionCallbackListener {
        /**
         * Set by onSearch from the key: an empty key means hot mode, and the cast of the response
         * data depends on it.
         */
        private boolean mIsForHotSearch = true;
        private String mKey = "";
        /**
         * Passed through unchanged to the statistics record; onSearch overwrites the default of 1.
         */
        private int mInputType = 1;


        public void setIsForHotSearch(boolean b) {
            this.mIsForHotSearch = b;
        }


        public void setKey(String key) {
            this.mKey = key;
        }


        public void setInputType(int inputType) {
            this.mInputType = inputType;
        }


        /**
         * Results served from the cache also come through here, so a cached keyword hit again
         * saves its history, rewrites its cache entry and is recorded in the statistics.
         */
        @Override
        public void onSuccess(Object data) {
            int errorcode = 1;
            // checkSearchResult already updates the UI; the response is cached only when it
            // produced at least one item.
            if (checkSearchResult(data, mIsForHotSearch)) {
                Gson gson = new Gson();
                if (!mIsForHotSearch) {
                    // Set only after checkSearchResult has returned, so switchSearchFragment still
                    // sees the cleared value during this call.
                    mLastSearch = mKey == null ? "" : mKey;
                    saveSearchHistoryInfo(mKey);
                    TVSearchResponse rsp = (TVSearchResponse) data;
                    PlayManager.getInstance().saveSearchCache(mKey, gson.b(rsp));
                } else {
                    TVHotSearchResponse rsp = (TVHotSearchResponse) data;
                    PlayManager.getInstance().saveSearchCache(HOT, gson.b(rsp));
                }
            } else {
                // Statistics receive 1 for a non-empty result, 2 for an empty one, and 3 from
                // onFailure; hot searches are never recorded.
                errorcode = 2;
            }
            if (!mIsForHotSearch) {
                StatisticsManager.getInstance().recordSearch(mKey, errorcode, mInputType);
            }
        }


        @Override
        public void onFailure(int errorCode, String msg) {
            // The fragment is still switched on failure, with null data, so the frame shows the
            // matching fragment type instead of stale results.
            if (!isFinishing()) {
                if (mIsForHotSearch) {
                    switchSearchFragment(SEARCH_FRAGMENT_HOTSEARCH, null);
                } else {
                    switchSearchFragment(SEARCH_FRAGMENT_SEARCH, null);
                }

            }
            // Runs whether or not the activity is finishing.
            showErrorText("暂无匹配结果", mIsForHotSearch);
            if (!mIsForHotSearch) {
                StatisticsManager.getInstance().recordSearch(mKey, 3,
                        mInputType);
            }
        }
    }


    /**
     * back button
     */
    @OnClick(R.id.btn_head_bar_left)
    void goBack() {
        finish();
    }


    /**
     * Clear the search edit and show the hot search again.
     */
    @OnClick(R.id.ic_clear)
    void clearSearchEdit() {
        // Setting empty text triggers the TextWatcher too, but the buttons are also set here
        // directly.
        mSearchEditText.setText("");
        mClearBtn.setVisibility(View.GONE);
        mVoiceBtn.setVisibility(View.VISIBLE);
        setSoftKeyBoardVisible(true);
        // An empty key makes onSearch return to hot mode, with input type 1.
        onSearch("", 1);
    }


    @OnClick(R.id.ic_voice)
    void onVoiceBtnClick() {
        // Voice starts only when both permissions are already held; otherwise the missing one is
        // requested and the user must tap again after granting it.
        if (requestRecordAudioPermission()) {
            if (mVoiceControlManager != null) {
                mVoiceControlManager.startVoice();
            }
        }
    }


    /**
     * research if there are some errors occur in the search progress.
     */
    @OnClick(R.id.tvprogram_search_errortext)
    void onErrorTextClick() {
        // Retries mCurSearch with input type 5; an empty mCurSearch repeats the hot search.
        mErrorTextView.setVisibility(View.INVISIBLE);
        onSearch(mCurSearch, 5);
    }


    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // Stores the current key so onCreate can rerun the same search after recreation.
        outstate.putString(FRAGMENT_TAG, mCurSearch);
        super.onSaveInstanceState(outstate);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Must be read before initView, because initView starts the first search from
            // mCurSearch.
            mCurSearch = savedInstanceState.getString(FRAGMENT_TAG);
        }
        setContentView(R.layout.activity_program_search);
        // Binds the @Bind fields; every later method that touches these views relies on this
        // having run.
        ButterKnife.bind(this);
        initView();
    }

    private VoiceControlManager.VoiceSearchListener mVoiceSearchListener = new VoiceControlManager.VoiceSearchListener() {
        @Override
        public void onResult(String key) {
            // Empty voice results are ignored, leaving the field and the current results
            // unchanged.
            if (!TextUtils.isEmpty(key)) {
                mSearchEditText.setText(key);
                // Moves the caret to the end of the recognized text.
                mSearchEditText.setSelection(key.length());
                hideErrorText();
                setSoftKeyBoardVisible(false);
                // Input type 3 marks this voice path in the statistics record, while typed
                // searches send 5.
                onSearch(key, 3);
            }
        }
    };

    private void initView() {
        mSearchLayout.setBackgroundResource(R.color.header_background);
        setTranslucentStatus(mSearchLayout);
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Keeps exactly one of the clear and voice buttons visible: voice while the field
                // is empty, clear otherwise.
                if (TextUtils.isEmpty(mSearchEditText.getText())) {
                    mClearBtn.setVisibility(View.GONE);
                    mVoiceBtn.setVisibility(View.VISIBLE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mVoiceBtn.setVisibility(View.GONE);
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; an empty field shows a toast
                // instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = mSearchEditText.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        FunApplication.getInstance().showToast(R.string.input_content_toast);
                    } else {
                        hideErrorText();
                        setSoftKeyBoardVisible(false);
                        onSearch(key, 5);
                    }
                }
                // Returns true for every action, so the editor never applies its default handling
                // for any action.
                return true;
            }
        });
        mErrorTextView.setVisibility(View.INVISIBLE);
        // The spinner is shown up front; a cache hit in onSearch never shows it and depends on
        // checkSearchResult's hideErrorText to hide it.
        mLoadingBar.setVisibility(View.VISIBLE);
        mVoiceControlManager = new VoiceControlManager(this, 1);
        mVoiceControlManager.setVoiceSearchListener(mVoiceSearchListener);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fragment manager must be set before onSearch, because cached results may call
        // switchSearchFragment synchronously.
        mFragmentManager = getSupportFragmentManager();

        // Example: after recreation with mCurSearch "news", this reruns the keyword search with
        // input type 5; on a first launch mCurSearch is "", so the hot search runs with type 1.
        onSearch(mCurSearch, TextUtils.isEmpty(mCurSearch) ? 1 : 5);
        // 创建悬浮窗
        createControlFloatView(mTVProgramLayout);
    }


    /**
     * show or hide soft input edit
     *
     * @param visible
     */
    private void setSoftKeyBoardVisible(boolean visible) {
        if (visible) {
            // Both branches act on getCurrentFocus(), so they depend on some view holding focus.
            mInputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } else {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Search for the given history keyword and show it in the search edit.
     *
     * @param key the key for search.
     */
    public void onSearchHistory(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The search starts before the field text changes, so the TextWatcher updates the buttons
        // afterwards.
        setSoftKeyBoardVisible(false);
        onSearch(key, 5);
        if (mSearchEditText != null) {
            mSearchEditText.setText(key);
            mSearchEditText.setSelection(key.length());
        }
    }


    /**
     * searching
     *
     * @param key       the key for search
     * @param inputType the type for input,keyboard or voice.
     */
    private void onSearch(final String key, final int inputType) {

        // The key alone picks the mode: empty or null means hot search, anything else means
        // keyword search.
        isForHotSearch = true;
        if (!TextUtils.isEmpty(key)) {
            isForHotSearch = false;
        }
        // Recorded before the duplicate check, so a skipped repeat still becomes the key for
        // retries and saved state.
        mCurSearch = key;
        // Skips a keyword equal to the last successful one, ignoring case; for example "Star"
        // after a successful "star" returns here and keeps the results already shown. Any other
        // call clears mLastSearch.
        if (!isForHotSearch && !TextUtils.isEmpty(mLastSearch) && mLastSearch.equalsIgnoreCase(key)) {
            return;
        } else {
            mLastSearch = "";
        }
        SearchCallback callback = new SearchCallback();
        callback.setIsForHotSearch(isForHotSearch);
        callback.setKey(key);
        callback.setInputType(inputType);

        if (isForHotSearch) {
            String searchres = PlayManager.getInstance().getCachedSearch(HOT);
            // A cached response is parsed and handled synchronously; if parsing or handling
            // throws, suc is false and the code falls through to the network request.
            if (!TextUtils.isEmpty(searchres)) {
                boolean suc = true;
                try {
                    callback.onSuccess(TVHotSearchResponse.getResponseInfo(searchres, TVHotSearchResponse.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    suc = false;
                }
                if (suc) {
                    return;
                }
            }
            ProgramHotSearchReq datareq = new ProgramHotSearchReq(
                    NetworkUtils.getCommonParams(this));
            datareq.setBy("all");
            // The request is registered under the request class's simple name.
            addCall(datareq.getClass().getSimpleName(),
                    appAction.getHotSearchInfos(datareq, callback));
        } else {
            try {
                String searchres = PlayManager.getInstance().getCachedSearch(key);
                if (!TextUtils.isEmpty(searchres)) {
                    boolean suc = true;
                    try {
                        callback.onSuccess(TVSearchResponse.getResponseInfo(searchres,
                                TVSearchResponse.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        suc = false;
                    }
                    if (suc) {
                        return;
                    }
                }
                ProgramSearchReq datareq = new ProgramSearchReq(
                        NetworkUtils.getCommonParams(this));
                // Asks for page 1 with up to 100 items.
                datareq.setPz("100");
                datareq.setPg("1");
                // URL-encodes the key as UTF-8, so for example "a b" is sent as "a+b".
                datareq.setKey(URLEncoder.encode(key, "utf-8"));
                addCall(datareq.getClass().getSimpleName(),
                        appAction.getSearchInfos(datareq, callback));

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                return;
            }
        }
        // Reached only on the network paths, since cache hits and the encoding exception return
        // earlier; the event is recorded once per network request.
        mLoadingBar.setVisibility(View.VISIBLE);
        StatisticsManager.getInstance().recordEvent(1020);
    }


    /**
     * Method called when search success,update the search result in the UI.
     *
     * @param data        the data list for hot search if isForHotSearch is true,else
     *                    contains two list, one for tv or drama and the other for
     *                    cast.This is for search.
     * @param isHotSearch true if for hot search,false otherwise.
     */
    private boolean checkSearchResult(Object data, boolean isHotSearch) {
        boolean suc = false;
        // A null response counts as a failure and shows the error text.
        if (data == null) {
            showErrorText("暂无匹配结果", isHotSearch);
        } else {
            List<SearchData> dlist = new ArrayList<SearchData>();
            if (isHotSearch) {
                TVHotSearchResponse searchResponse = (TVHotSearchResponse) data;
                if (searchResponse != null && searchResponse.getData() != null) {
                    // For hot mode only the items list is used; a null response data or items list
                    // leaves dlist empty, which is treated like no match.
                    List<SearchData> listall = searchResponse.getData().getItems();
                    if (listall != null && listall.size() > 0) {
                        dlist.addAll(listall);
                    }
                }
            } else {
                TVSearchResponse searchResponse = (TVSearchResponse) data;
                if (searchResponse != null) {
                    if (searchResponse.getMedia() != null
                            && searchResponse.getMedia().getData() != null
                            && searchResponse.getMedia().getData().size() > 0) {
                        // Keyword results combine media items first and artist items second, so on
                        // duplicates the media entry wins.
                        dlist.addAll(searchResponse.getMedia().getData());
                    }
                    if (searchResponse.getArtist() != null
                            && searchResponse.getArtist().getData() != null
                            && searchResponse.getArtist().getData().size() > 0) {
                        dlist.addAll(searchResponse.getArtist().getData());
                    }
                }
            }
            if (dlist.size() == 0) {
                showErrorText("暂无匹配结果", isHotSearch);
            } else {
                hideErrorText();
                // Deduplicates by trimmed name and keeps the first occurrence. Example: media [A,
                // B] and artist [A] give [A, B], both type 1, and the artist A is dropped. Null
                // items are skipped.
                Map<String, String> keys = new HashMap<String, String>();
                List<SearchData> resultlist = new ArrayList<SearchData>();
                for (SearchData dr : dlist) {
                    if (dr != null) {
                        String trimname = keys.get(dr.getTrimName());
                        if (trimname == null) {
                            // Item type is 0 for every hot item; keyword items get 2 when
                            // action_template equals "staff" ignoring case, and 1 otherwise.
                            if (isHotSearch) {
                                dr.setItemType(0);
                            } else if ("staff"
                                    .equalsIgnoreCase(dr.getAction_template())) {
                                dr.setItemType(2);
                            } else {
                                dr.setItemType(1);
                            }
                            resultlist.add(dr);
                            keys.put(dr.getTrimName(), dr.getTrimName());
                        }
                    }
                }

                // The fragment switch is skipped while finishing, but suc is still true, so the
                // caller caches the result.
                if (!isFinishing()) {
                    if (isHotSearch) {
                        switchSearchFragment(SEARCH_FRAGMENT_HOTSEARCH, resultlist);
                    } else {
                        switchSearchFragment(SEARCH_FRAGMENT_SEARCH, resultlist);
                    }
                }
                suc = true;
            }
        }
        return suc;
    }


    /**
     * Save the search history, dropping the oldest entry when five or more are stored.
     *
     * @param key the searched keyword
     */
    private void saveSearchHistoryInfo(String key) {
        if (!PlayManager.getInstance().isSearchHistoryExists(key)) {
            // Once five or more keywords are stored, the entry at index 0 of the stored list is
            // deleted before the new key is added; a key that is already stored changes nothing.
            if (PlayManager.getInstance().getSearchHistoryCount() >= 5) {
                List<SearchHistoryInfo> searchlist = PlayManager.getInstance()
                        .getSearchHistoryList();
                if (null != searchlist && searchlist.size() > 0) {
                    PlayManager.getInstance().deleteSearchHistory(searchlist.get(0).getKeyword());
                }
            }
            PlayManager.getInstance().addSearchHistory(key);
        }
    }


    /**
     * isHotSearch does not affect what is shown here.
     */
    private void showErrorText(String info, boolean isHotSearch) {
        if (mErrorTextView != null) {
            mErrorTextView.setText(info);
            mErrorTextView.setVisibility(View.VISIBLE);
        }
        if (mLoadingBar != null) {
            mLoadingBar.setVisibility(View.INVISIBLE);
        }

        // mFragmentManager is used without a null check, so this depends on initView having run.
        FragmentTransaction fragment = mFragmentManager.a();
        if (mCurFragment != null) {
            fragment.b(mCurFragment);
            fragment.i();
        }
    }


    private void hideErrorText() {
        if (mErrorTextView != null) {
            mErrorTextView.setText("");
            mErrorTextView.setVisibility(View.INVISIBLE);
        }
        mLoadingBar.setVisibility(View.INVISIBLE);
    }


    /**
     * switch to hot or search fragment
     *
     * @param tab hot search,search
     * @param res the search / hot search data
     */
    private void switchSearchFragment(int tab, List<SearchData> res) {
        // Fragments are found by the simple class name of their type, so each type exists at most
        // once in the manager.
        String tag = "";
        FragmentTransaction fragment = null;
        fragment = mFragmentManager.a();
        if (mCurFragment != null) {
            fragment.b(mCurFragment);
        }
        tag = getFragmentTag(tab);
        BaseFragment searchfragment = (BaseFragment) mFragmentManager.findFragmentByTag(tag);
        // A fragment not yet in the manager is created with res as its arguments and placed in the
        // result frame under its tag; res can be null when called from onFailure.
        if (searchfragment == null) {
            searchfragment = createSearchFragment(tab, res);
            if (searchfragment != null && !searchfragment.isAdded()) {
                fragment.a(R.id.tvprogram_newsearch_framelayout, searchfragment, tag);
            }
            mCurFragment = searchfragment;
        } else {
            // An existing fragment is refreshed with res instead of being recreated.
            if (mCurFragment != searchfragment) {
                mCurFragment = searchfragment;
            }
            fragment.c(mCurFragment);

            if (mCurFragment instanceof ProgramHotSearchFragment) {
                ProgramHotSearchFragment searchfm = (ProgramHotSearchFragment) mCurFragment;
                if (searchfm != null) {
                    searchfm.updateHotSearch(res);
                    // The hot fragment also reloads the search history, which
                    // saveSearchHistoryInfo may have changed.
                    searchfm.updateSearchHistory();
                }
            } else if (mCurFragment instanceof ProgramSearchFragment) {
                ProgramSearchFragment searchfm = (ProgramSearchFragment) mCurFragment;
                if (searchfm != null) {
                    // The flag is whether mLastSearch is empty. onSearch clears it before each
                    // request, and SearchCallback sets it only after checkSearchResult returns.
                    searchfm.updateSearchData(res, TextUtils.isEmpty(mLastSearch));
                }
            }
        }
        fragment.i();
    }


    private BaseFragment createSearchFragment(int type, List<SearchData> tvlist) {
        BaseFragment fragment = null;

        if (type == SEARCH_FRAGMENT_HOTSEARCH) {
            fragment = new ProgramHotSearchFragment();
            Bundle hotsearchdata = new Bundle();
            hotsearchdata.putSerializable("hotsearch_params",
                    (Serializable) tvlist);
            fragment.setArguments(hotsearchdata);
        } else if (type == SEARCH_FRAGMENT_SEARCH) {
            fragment = new ProgramSearchFragment();
            Bundle searchdata = new Bundle();
            searchdata.putSerializable("search_params",
                    (Serializable) tvlist);
            fragment.setArguments(searchdata);
        }
        return fragment;
    }


    /**
     * get the tag for ordinal fragment
     *
     * @param type
     * @return
     */
    private String getFragmentTag(int type) {
        // Any type other than the two constants gives an empty tag.
        String tag = "";
        if (type == SEARCH_FRAGMENT_HOTSEARCH) {
            tag = ProgramHotSearchFragment.class.getSimpleName();
        } else if (type == SEARCH_FRAGMENT_SEARCH) {
            tag = ProgramSearchFragment.class.getSimpleName();
        }
        return tag;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mCurFragment = null;
        if (mVoiceControlManager != null) {
            // Releases the voice manager and drops the reference, so a late voice button tap finds
            // it null and does nothing.
            mVoiceControlManager.release();
            mVoiceControlManager = null;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurFragment != null) {
            // Back from keyword results clears the field and returns to hot search, consuming the
            // event; back from hot search falls through to the default handling.
            if (mCurFragment instanceof ProgramSearchFragment) {
                mSearchEditText.setText("");
                setSoftKeyBoardVisible(true);
                onSearch("", 1);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    private boolean requestRecordAudioPermission() {
        boolean granted = false;
        // Record-audio is checked first; only when it is held is phone-state checked. At most one
        // permission is requested per call, and the method returns true only when both are already
        // held.
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO})) {
            if (EasyPermissions.hasPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"})) {
                granted = true;
            } else {
                EasyPermissions.requestPermissions(this, "需要授权获取手机信息", RC_READ_PHONE_STATE, new String[]{"android.permission.READ_PHONE_STATE"});
            }
        } else {
            EasyPermissions.requestPermissions(this,  getString(R.string.common_permission_audio_title), RC_RECORD_AUDIO_PERM,
                    new String[]{Manifest.permission.RECORD_AUDIO});
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (RC_RECORD_AUDIO_PERM == requestCode) {
            // Once record-audio is granted, phone-state is requested right away if it is still
            // missing, so the two prompts follow each other.
            if (!EasyPermissions.hasPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"})) {
                EasyPermissions.requestPermissions(this, "需要授权获取手机信息", RC_READ_PHONE_STATE, new String[]{"android.permission.READ_PHONE_STATE"});
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The rationale matches the request code; any other code leaves it empty.
        String rationale = "";
        if (RC_RECORD_AUDIO_PERM == requestCode) {
            rationale =  getString(R.string.common_permission_audio_title);
        } else if (RC_READ_PHONE_STATE == requestCode) {
            rationale = "需要授权获取手机信息";
        }
        // Only permanently denied permissions lead to a dialog; an ordinary denial does nothing,
        // and the user can retry from the voice button.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            // Show the app settings dialog if a permission was permanently denied
            new AppSettingsDialog.Builder(this).b(rationale).a(getString(R.string.help)).c(getString(R.string.setting)).a(getString(R.string.cancel), new ConfirmDialogFragment.ConfirmDialogListener(){
                // The cancel action does nothing beyond what the dialog itself does on a click.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).a().a();
        }
    }

}
