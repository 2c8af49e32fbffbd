/*
 * Runs a program search screen with a search box, a voice button and two fragments that swap in
 * one container: a hot (trending) list when the key is empty and a keyword result list otherwise.
 * Typing plus the search action, voice results, the clear button, the back key, tapping the error
 * text, searchKeyword and initView all call doSearch. doSearch replays a cached JSON response from
 * FavoriteManager when one exists, or else sends a request, and hands either one to a fresh
 * SearchResultCallback. The callback passes the response to handleSearchResult, which merges,
 * deduplicates and tags items and calls showFragment, and then it caches the response, saves
 * history and reports. currentKey and lastSearchKey are the state these steps share.
 */
package com.obrilor.remotecontrol.program.search;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.ActionCallbackListener;
import com.obrilor.remotecontrol.api.request.ProgramHotSearchReq;
import com.obrilor.remotecontrol.api.request.ProgramSearchReq;
import com.obrilor.remotecontrol.api.response.BaseResponseInfo;
import com.obrilor.remotecontrol.api.response.TVHotSearchResponse;
import com.obrilor.remotecontrol.api.response.TVSearchResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.base.BaseFragment;
import com.obrilor.remotecontrol.database.SearchHistory;
import com.obrilor.remotecontrol.model.SearchData;
import com.obrilor.remotecontrol.report.ReportConstants;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.program.FavoriteManager;
import com.obrilor.remotecontrol.voice.VoiceRecognizer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ProgramSearchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

	@BindView(R.id.tvprogram_search_edit)
	EditText mSearchEditText;
	@BindView(R.id.ic_clear)
	ImageView mClearBtn;
	@BindView(R.id.tvprogram_search_errortext)
	TextView mErrorTextView;
	@BindView(R.id.progress_loading_more)
	ProgressBar mLoadingBar;
	@BindView(R.id.tvprogram_search_layout)
	RelativeLayout mTVProgramLayout;
	@BindView(R.id.ic_voice)
	ImageView mVoiceBtn;
	@BindView(R.id.tvprogram_top_layout)
	View mSearchLayout;

	/**
	 * Fragment now in the container. showFragment and showError hide it, and onKeyUp checks its
	 * type to decide whether back returns to the hot list.
	 */
	private BaseFragment mCurrentFragment;
	private FragmentManager mFragmentManager;
	private InputMethodManager mInputMethodManager;

	/**
	 * Request codes passed to EasyPermissions and matched again in onPermissionsGranted and
	 * onPermissionsDenied.
	 */
	private static final int REQUEST_AUDIO_PERMISSION = 123;
	private static final int REQUEST_PHONE_PERMISSION = 124;
	private VoiceRecognizer mVoiceHelper;

	/** 热点搜索 **/
	public static final int HOT_SEARCH_TYPE = 1;
	/** 关键字搜索 **/
	public static final int SEARCH_TYPE = 2;
	/** 上次成功搜索的关键字，用于判断要不要重新搜索 **/
	private String lastSearchKey = "";
	/** 当前搜索的关键字，出错重试时使用，配置更变时保存在Bundle中 **/
	private String currentKey = "";
	/** Bundle中保存关键字的Key **/
	private final String saveStateKey = "search_key";
	/** 缓存热点搜索数据的key **/
	private final String HOT_KEY = "hot";
	/** 是否是热搜关键词*/
	private boolean isEmptyKey = true;

	/**
	 * The empty key makes doSearch run the hot search with input type 1, answered from the hot
	 * cache when one exists.
	 */
	@OnClick(R.id.ic_clear)
	void clearSearchEdit() {
		mSearchEditText.setText("");
		mClearBtn.setVisibility(View.GONE);
		mVoiceBtn.setVisibility(View.VISIBLE);
		// Editor展示软键盘
		toggleSoftInput(true);
		doSearch("", 1);
	}

	/**
	 * Retry after an error re-runs currentKey, the last key given to doSearch even if it failed,
	 * with input type 5. An empty currentKey falls back to the hot search.
	 */
	@OnClick(R.id.tvprogram_search_errortext)
	void onErrorTextClick() {
		mErrorTextView.setVisibility(View.INVISIBLE);
		doSearch(currentKey, 5);
	}

	@OnClick(R.id.btn_head_bar_left)
	void goBack() {
		finish();
	}

	/**
	 * If either permission is missing, checkVoicePermissions only starts a request and returns
	 * false, so recognition starts on a later tap once both are granted.
	 */
	@OnClick(R.id.ic_voice)
	void onVoiceBtnClick() {
		// 判断录音权限和手机权限
		if (checkVoicePermissions() && mVoiceHelper != null) {
			mVoiceHelper.start();
		}
	}

	/**
	 * Stores the last requested key, not only a successful one, so a recreated screen repeats that
	 * search.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(saveStateKey, currentKey);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restored ahead of super.onCreate. A missing value gives null, which TextUtils.isEmpty later
	 * treats as empty, so initView runs the hot search.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			currentKey = savedInstanceState.getString(saveStateKey);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Back on the keyword result fragment returns to the hot list and consumes the event. From the
	 * hot list, or with no fragment yet, the event goes to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCurrentFragment != null
			    && mCurrentFragment instanceof ProgramSearchFragment) {
				// 如果当前页面是搜索结果页，仅是改变Editor的内容为空，回到热点搜索页，不退出
				mSearchEditText.setText("");
				toggleSoftInput(true);
				doSearch("", 1);
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_program_search;
	}

	@Override
	protected void initView() {
		mSearchLayout.setBackgroundResource(R.color.header_background);
		setTranslucentStatus(mSearchLayout);

		// Only keeps exactly one of the clear and voice buttons visible. Text changes never start
		// a search by themselves.
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Editable为空时，隐藏clearBtn
				if (TextUtils.isEmpty(mSearchEditText.getText())) {
					mClearBtn.setVisibility(View.GONE);
					mVoiceBtn.setVisibility(View.VISIBLE);
				} else {
					mClearBtn.setVisibility(View.VISIBLE);
					mVoiceBtn.setVisibility(View.GONE);
				}
			}
		});

		// Routes every editor action to onSearchAction, whose return value decides whether the
		// action is consumed.
		mSearchEditText
		    .setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
			    return onSearchAction(v, actionId, event);
		    });

		// The loading bar starts visible. A cache hit hides it through hideErrorAndLoading, and a
		// failure hides it through showError.
		mErrorTextView.setVisibility(View.INVISIBLE);
		mLoadingBar.setVisibility(View.VISIBLE);

		// Dialog-mode recognizer whose results reach mVoiceCallback. It is released in onDestroy.
		mVoiceHelper = new VoiceRecognizer(this, VoiceRecognizer.MODE_DIALOG);
		mVoiceHelper.setResultListener(mVoiceCallback);

		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mFragmentManager = getSupportFragmentManager();
		// 第一次搜索热点数据；重建时恢复之前的关键字搜索。
		doSearch(currentKey, TextUtils.isEmpty(currentKey) ? 1 : 5);

		createControlFloatView(mTVProgramLayout);
	}
	
	/**
	 * Hides the current fragment, then reuses the fragment tagged for this type or creates one. A
	 * new fragment gets its data only through arguments. A reused one is shown and handed the data
	 * directly, and the hot fragment also refreshes its history, since keyword searches may have
	 * added records.
	 */
	private void showFragment(int type, List<SearchData> datas) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		
		if (mCurrentFragment != null) {
			ft.hide(mCurrentFragment);
		}
		
		// Tags come from the simple class name, so the container holds at most one fragment of
		// each type, reused across searches.
		final String fragmentTag = getFragmentTag(type);
		BaseFragment fragment = (BaseFragment) mFragmentManager
				.findFragmentByTag(fragmentTag);

		if (fragment == null) {
			fragment = createFragment(type, datas);
			if (fragment != null && !fragment.isAdded()) {
				ft.add(R.id.tvprogram_newsearch_framelayout, fragment,
						fragmentTag);
			}
			mCurrentFragment = fragment;
		} else {
			if (mCurrentFragment != fragment) {
				mCurrentFragment = fragment;
			}
			ft.show(mCurrentFragment);
			if (mCurrentFragment instanceof ProgramHotSearchFragment) {
				ProgramHotSearchFragment hotFragment = (ProgramHotSearchFragment) mCurrentFragment;
				hotFragment.showSearchData(datas);
				hotFragment.refreshSearchHistory();
			} else if (mCurrentFragment instanceof ProgramSearchFragment) {
				ProgramSearchFragment searchFragment = (ProgramSearchFragment) mCurrentFragment;
				searchFragment.setResults(datas, TextUtils.isEmpty(lastSearchKey));
			}
		}
		// commitAllowingStateLoss lets this run from network callbacks after onSaveInstanceState
		// without throwing IllegalStateException.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Any type other than the two constants returns null. datas may be null when called after a
	 * failure, and the Bundle then just holds null.
	 */
	private BaseFragment createFragment(int type, List<SearchData> datas) {
		BaseFragment fragment = null;
		if (type == HOT_SEARCH_TYPE) {
			fragment = new ProgramHotSearchFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("hotsearch_params", (Serializable) datas);
			fragment.setArguments(bundle);
		} else if (type == SEARCH_TYPE) {
			fragment = new ProgramSearchFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("search_params", (Serializable) datas);
			fragment.setArguments(bundle);
		}

		return fragment;
	}

	/**
	 * An unknown flag gives an empty tag.
	 */
	private String getFragmentTag(int flag) {
		String tag = "";
		if (flag == HOT_SEARCH_TYPE) {
			tag = ProgramHotSearchFragment.class.getSimpleName();
		} else if (flag == SEARCH_TYPE) {
			tag = ProgramSearchFragment.class.getSimpleName();
		}
		return tag;
	}

	/**
	 * Shows the message and hides the current fragment so the error text is not drawn over stale
	 * results.
	 */
	private void showError(String error, boolean isHotSearch) {
		// 不管是热点搜索还是搜索结果页，都要展示Error
		if (mErrorTextView != null) {
			mErrorTextView.setText(error);
			mErrorTextView.setVisibility(View.VISIBLE);
		}
		if (mLoadingBar != null) {
			mLoadingBar.setVisibility(View.INVISIBLE);
		}
		
		/* 显示Error时隐藏当前Fragment */
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if(mCurrentFragment != null) {
			ft.hide(mCurrentFragment);
			ft.commitAllowingStateLoss();
		}
	}

	private void hideErrorAndLoading() {
		if (mErrorTextView != null) {
			mErrorTextView.setText("");
			mErrorTextView.setVisibility(View.INVISIBLE);
		}
		mLoadingBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns true for every action, so the editor's default handling never runs. Only
	 * IME_ACTION_SEARCH searches, and an empty box just shows a toast, leaving error and loading
	 * views untouched.
	 */
	private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String keyWords = mSearchEditText.getText().toString();
			// EditText为空不去搜索，直接提示用户输出内容
			if(TextUtils.isEmpty(keyWords)) {
				FunApplication.getInstance().postToastResource(R.string.input_content_toast);
				return true;
			}
			hideErrorAndLoading(); // 每次搜索都先清除Error内容
			toggleSoftInput(false);
			doSearch(keyWords, 5);
		}
		return true;
	}

	/**
	 * Per-request state that doSearch sets before either the network call or the cache replay. The
	 * defaults describe a hot search with input type 1.
	 */
	public class SearchResultCallback implements ActionCallbackListener {

		private boolean isHotSearch = true;
		private String searchKey = "";
		private int inputType = 1;

		public void setInputType(int inputType) {
			this.inputType = inputType;
		}

		public void setHotSearch(boolean hotSearch) {
			isHotSearch = hotSearch;
		}
		
		public void setSearchKey(String key) {
			searchKey = key;
		}

		/**
		 * Showing the fragment with null data first makes mCurrentFragment match the failed search
		 * type, which onKeyUp depends on. showError then hides it. The isFinishing guard covers
		 * only the fragment step.
		 */
		@Override
		public void onFailure(int errorEvent, String message) {	
            if (!isFinishing()) {
                if(isHotSearch) {
                    //搜索的关键词为空，按热搜数据返回失败处理
                    showFragment(HOT_SEARCH_TYPE, null);
                }else {
                    //搜索的关键词非空，按搜索数据返回失败处理
                    showFragment(SEARCH_TYPE, null);
                }
            }
			showError(getString(R.string.toast_tvprogram_no_result), isHotSearch);
			// 热点搜索不需要上报搜索日志
			if (!isHotSearch) {
				// Only keyword searches are reported, here with result value 3.
				ReportManager.getInstance().reportTvSearch(searchKey,
						3, inputType);
			}
		}

		/**
		 * reportType stays 2 when handleSearchResult finds nothing and becomes 1 when results are
		 * shown. The casts require the response class to match isHotSearch. A cache replay runs
		 * this synchronously from doSearch, so that response is cached and reported again.
		 */
		@Override
		public void onSuccess(Object object) {
			int reportType = 2;
			if(handleSearchResult(object, isHotSearch)) {
				reportType = 1;
				// 更新缓存
				Gson parser = new Gson();
				if (!isHotSearch) {
					// 保存搜索的历史纪录
					lastSearchKey = searchKey == null ? "" : searchKey;
					saveSearchHistory(searchKey);
					FavoriteManager.getInstance().cacheResponse(searchKey,
										parser.toJson((TVSearchResponse) object));
				} else {
					FavoriteManager.getInstance().cacheResponse(HOT_KEY, 
										parser.toJson((TVHotSearchResponse) object));
				}
			}
			if (!isHotSearch) {
				ReportManager.getInstance().reportTvSearch(searchKey, reportType, inputType);
			}
		}
	};

	/**
	 * Returns false after showing the error for a null response or zero items, and true once the
	 * list is handed to showFragment. Example: media [A, B] and artist [A2, C], where A2 trims to
	 * the same name as A, give [A, B, C]; media items come first, so the media A wins.
	 */
	private boolean handleSearchResult(Object object, final boolean isHotSearch) {
		if (object == null) {
			// 搜索不到内容，显示没有找到！
			showError(getString(R.string.toast_tvprogram_no_result), isHotSearch);
			return false;
		}

		List<SearchData> searchDatas = new ArrayList<SearchData>();
		if (isHotSearch) {
			// 热点搜索
			if (((TVHotSearchResponse) object).getData() != null) {
				List<SearchData> tempData = ((TVHotSearchResponse) object)
						.getData().getItems();
				if (tempData != null && tempData.size() > 0) {
					searchDatas.addAll(tempData);
				}
			}
		} else {
			// 关键字搜索
			if (((TVSearchResponse) object).getMedia() != null
					&& ((TVSearchResponse) object).getMedia().getData() != null) {
				if (((TVSearchResponse) object).getMedia().getData().size() > 0) {
					searchDatas.addAll(((TVSearchResponse) object).getMedia()
							.getData());
				}
			}
			if (((TVSearchResponse) object).getArtist() != null
					&& ((TVSearchResponse) object).getArtist().getData() != null) {
				if (((TVSearchResponse) object).getArtist().getData().size() > 0) {
					searchDatas.addAll(((TVSearchResponse) object).getArtist()
							.getData());
				}
			}
		}

		if (searchDatas.size() == 0) {
			// 搜索不到内容，显示没有找到！
			showError(getString(R.string.toast_tvprogram_no_result), isHotSearch);
			return false;
		}

		hideErrorAndLoading();

		// tempMap serves as a set of trimmed names, and the first occurrence wins. With a HashMap,
		// a null name maps to null, so every null-named item is kept.
		Map<String, String> tempMap = new HashMap<String, String>();
		List<SearchData> datas = new ArrayList<SearchData>();
		for (SearchData d : searchDatas) {
			if (d != null && tempMap.get(d.getTrimName()) == null) {
				// 去重处理
				if (isHotSearch) {
					d.setItemType(0);
				} else {
					// The check ignores case, and a null template is not equal, so the item gets
					// type 1. Hot items always get type 0.
					if("staff".equalsIgnoreCase(d.getAction_template())) {
						d.setItemType(2);
					} else {
						d.setItemType(1);
					}
				}
				datas.add(d);
				tempMap.put(d.getTrimName(), d.getTrimName());
			}
		}

		// Even when the activity is finishing, the method returns true, so caching and reporting
		// still happen.
		if (!isFinishing()) {
			if (isHotSearch) {
				showFragment(HOT_SEARCH_TYPE, datas);
			} else {
				showFragment(SEARCH_TYPE, datas);
			}
		}

		return true;
	}
	
	/**
	 * Example: after "News" succeeds, doSearch("news", 5) updates currentKey and returns without
	 * any UI change, because the match ignores case. An empty key is never skipped. Clearing
	 * lastSearchKey stops a pending or failed search from blocking a retry of the same key.
	 */
	private void doSearch(String key, int inputType) {
		isEmptyKey = true;
		if(!TextUtils.isEmpty(key)) {
			isEmptyKey = false;
		}
		currentKey = key;
		
		//如果搜索内容单词相同，则不用请求
		if(!isEmptyKey && !TextUtils.isEmpty(lastSearchKey) 
			&& lastSearchKey.equalsIgnoreCase(key)) {
			return;
		}
		lastSearchKey = "";
		SearchResultCallback callback = new SearchResultCallback();
		callback.setHotSearch(isEmptyKey);
		callback.setSearchKey(key);
		callback.setInputType(inputType);
		// A cache hit returns before the loading bar is shown and before timing starts. An
		// unparsable cached value is logged and falls through to a network request.
		if(!isEmptyKey) {
				//关键字非空
				String cacheResponse = FavoriteManager.getInstance().getCachedResponse(key);
				if(!TextUtils.isEmpty(cacheResponse)) {
					try {
						callback.onSuccess(BaseResponseInfo.getResponseInfo(cacheResponse, TVSearchResponse.class));
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ProgramSearchReq request = new ProgramSearchReq(
					CommonUtils.getVersionName(this));
				// Asks for page 1 with a page size of 100.
				request.setPz("100");
				request.setPg("1");
				// Retrofit's @QueryMap encodes the key itself, so it is passed as typed.
				request.setKey(key);
				addCall(request.getClass().getSimpleName(), appAction.getSearchInfos(
						request, callback));
		}else {
			String cacheResponse = FavoriteManager.getInstance().getCachedResponse(HOT_KEY);
			if(!TextUtils.isEmpty(cacheResponse)) {
				try {
					callback.onSuccess(BaseResponseInfo.getResponseInfo(cacheResponse, TVHotSearchResponse.class));
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 关键字为空，拉热点数据
			ProgramHotSearchReq hotsearchReq = new ProgramHotSearchReq(
					CommonUtils.getVersionName(this));
			hotsearchReq.setBy("all");
			addCall(hotsearchReq.getClass().getSimpleName(), appAction.getHotSearchInfos(
					hotsearchReq, callback));
		}
		// Reached only on the network path, after the call is registered with addCall under the
		// request's simple class name.
		mLoadingBar.setVisibility(View.VISIBLE);
		ReportManager.getInstance().startTiming(ReportConstants.ACTION_TV_SEARCH);
	}
	
	/**
	 * Runs a search for a given key. Empty keys are ignored. The search starts before the box is
	 * updated, and setText fires only the TextWatcher, not another search.
	 */
	public void searchKeyword(String key) {
		if(TextUtils.isEmpty(key)) {
			return;
		}
		toggleSoftInput(false); 
		doSearch(key, 5);
		if(mSearchEditText!=null) {
			mSearchEditText.setText(key);
			mSearchEditText.setSelection(key.length());
		}
	}

	// 判断录音和手机权限
	private boolean checkVoicePermissions() {
		if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
			// 录音权限
			EasyPermissions.requestPermissions(this,
					getString(R.string.common_permission_audio_title),
					REQUEST_AUDIO_PERMISSION, Manifest.permission.RECORD_AUDIO);
			return false;
		} else if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
			// 读取手机信息
			EasyPermissions.requestPermissions(this,
					getString(R.string.common_permission_phone_info),
					REQUEST_PHONE_PERMISSION, Manifest.permission.READ_PHONE_STATE);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwarding lets EasyPermissions dispatch results to onPermissionsGranted and
		// onPermissionsDenied.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// After the audio grant, the phone permission is requested if still missing. Neither grant
		// starts recognition.
		if (REQUEST_AUDIO_PERMISSION == requestCode) {
			// 录音权限通过，去申请读取手机的权限
			if (!EasyPermissions.hasPermissions(this,
					Manifest.permission.READ_PHONE_STATE)) {
				EasyPermissions
						.requestPermissions(this,
								getString(R.string.common_permission_phone_info),
								REQUEST_PHONE_PERMISSION,
								Manifest.permission.READ_PHONE_STATE);
			}
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode,
			List<String> perms) {
		String permissionStr;
		if (REQUEST_AUDIO_PERMISSION == requestCode) {
			permissionStr = getString(R.string.common_permission_audio_title);
		} else if (REQUEST_PHONE_PERMISSION == requestCode) {
			permissionStr = getString(R.string.common_permission_phone_info);
		} else {
			permissionStr = "";
		}

		// The settings dialog appears only when a permission is permanently denied; otherwise a
		// denial does nothing. An unknown request code gives an empty rationale.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this)
					.setRationale(permissionStr)
					.setTitle(getString(R.string.help))
					.setPositiveButton(getString(R.string.setting))
					.setNegativeButton(getString(R.string.cancel)).build().show();
		}
	}

	/**
	 * A key already saved is left as is. Example: with 5 records and a new key, the first record
	 * returned by getSearchRecords is deleted and the new one saved, so 5 remain.
	 */
	private void saveSearchHistory(String searchKey) {
		if (!FavoriteManager.getInstance().hasSearchRecord(searchKey)) {
			if (FavoriteManager.getInstance().getSearchRecordCount() >= 5) {
				// 只保存五条记录，多余的删除
				List<SearchHistory> records = FavoriteManager.getInstance()
						.getSearchRecords();
				if (records != null && records.size() > 0) {
					FavoriteManager.getInstance().deleteSearchRecord(
							records.get(0).getKeyword());
				}
			}
			FavoriteManager.getInstance().saveSearchRecord(searchKey);
		}
	}

	private void toggleSoftInput(boolean show) {
		// Any exception is swallowed. For example, with no focused view getCurrentFocus returns
		// null and the hide path throws NullPointerException, which is ignored.
		try {
			if (show) {
				mInputMethodManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
			} else {
				mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			// 忽略软键盘切换失败
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCurrentFragment = null;

		if (mVoiceHelper != null) {
			mVoiceHelper.release();
			mVoiceHelper = null;
		}
	}
	
	/**
	 * Fills the box with a non-empty result, moves the cursor to its end and searches with input
	 * type 3. Empty results are ignored.
	 */
	private VoiceRecognizer.VoiceResultListener mVoiceCallback = new VoiceRecognizer.VoiceResultListener() {
		@Override
		public void onResult(String key) {
			// 出现Error时要隐藏
			if (!TextUtils.isEmpty(key)) {
				mSearchEditText.setText(key);
				mSearchEditText.setSelection(key.length());
				hideErrorAndLoading();
				toggleSoftInput(false);
				doSearch(key, 3);
			}
		}
	};
}
