/*
 * Shows one bound TV's details and a pop-up grid for switching TVs, and runs actions on the shown
 * TV: unbind, rename, bind a new one, remote optimize, parent settings and exchange codes. The
 * shown TV is kept in currentTv and is chosen by the MAC saved through AppPrefs. onResume, unbind
 * success and grid taps read or write that MAC, and refreshTvDetail repaints the header, details
 * and action rows from it. Requests go to a TvDetailPresenterImpl, which answers through the
 * TvDetailView callbacks here, while optimize results arrive as message events matched to the
 * shown TV's MAC. initView must run first because it creates the adapters, loading dialog and
 * presenter that later calls use.
 */
package com.obrilor.remotecontrol.user.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obrilor.protobuf.message.response.RemoteOptimizeResponse;
import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.response.ExchangeResponse;
import com.obrilor.remotecontrol.base.BaseMessageActivity;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.g.CodedMessage;
import com.obrilor.remotecontrol.g.ErrorResponse;
import com.obrilor.remotecontrol.g.ResponseMessage;
import com.obrilor.remotecontrol.g.SerializableErrorResponse;
import com.obrilor.remotecontrol.message.AppSettings;
import com.obrilor.remotecontrol.model.OptimizeEntity;
import com.obrilor.remotecontrol.model.TvInfoEntity;
import com.obrilor.remotecontrol.report.ReportManager;
import com.obrilor.remotecontrol.user.account.login.LoginContract;
import com.obrilor.remotecontrol.user.info.UserSession;
import com.obrilor.remotecontrol.util.AppPrefs;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.CryptoUtils;
import com.obrilor.remotecontrol.util.FileUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.NetworkUtils2;
import com.obrilor.remotecontrol.util.TimeUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.util.scheduler.SchedulerProviders;
import com.obrilor.remotecontrol.tools.barcode.ScanBarCodeActivity;
import com.obrilor.remotecontrol.tools.children.ChildrenSettingActivity;
import com.obrilor.remotecontrol.widget.UserCenterListBaseItem;
import com.obrilor.remotecontrol.widget.dialog.BindDialog;
import com.obrilor.remotecontrol.widget.dialog.ExchangeDialogFragment;
import com.obrilor.remotecontrol.widget.dialog.InputNameDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.dialog.OptimizeResultDialog;
import com.obrilor.remotecontrol.widget.rippleview.RippleView;

import java.util.ArrayList;
import java.util.List;

public class TvDetailActivity extends BaseMessageActivity implements TvDetailContract.TvDetailView {

	private static final String TAG = TvDetailActivity.class.getSimpleName();

	/**
	 * Action row type that starts a remote optimize when tapped; initView puts it second in the
	 * row list.
	 */
	private static final int ITEM_TYPE_0 = 0;

	private static final int ITEM_TYPE_1 = 1;

	private static final int ITEM_TYPE_2 = 2;

	private static final int ITEM_TYPE_3 = 3;

	@BindView(R.id.head_bar)
	View mTopLayout;

	@BindView(R.id.btn_head_bar_mid)
	RelativeLayout mHeadBarMid;

	@BindView(R.id.tv_name)
	TextView mTopTitle;

	@BindView(R.id.user_item_arrow)
	ImageView mTopArrow;

	@BindView(R.id.btn_head_bar_right)
	TextView mRightBtn;

	@BindView(R.id.tv_detail_name)
	TextView tvDetailName;

	@BindView(R.id.tv_detail_model)
	TextView mDetailModel;

	@BindView(R.id.tv_detail_mac)
	TextView mDetailMac;

	@BindView(R.id.tv_detail_version)
	TextView mDetailVersion;

	@BindView(R.id.tv_status)
	ImageView mTvStatus;

	@BindView(R.id.tv_detail_list)
	RecyclerView mDetailList;

	@BindView(R.id.tv_detail_item)
	RelativeLayout mDetailItem;

	@BindView(R.id.tv_detail_no_layout)
	RelativeLayout mNoResultLayout;

	@BindView(R.id.no_result_text)
	TextView mNoResultText;

	@BindView(R.id.tv_detail_tv_list_layout)
	RelativeLayout mTvListLayout;

	@BindView(R.id.tv_detail_tv_list)
	RecyclerView mTvList;

	/**
	 * Set to this activity in initView; the adapters inflate rows with it and the bind dialog and
	 * scan intent are built from it.
	 */
	private Context context;

	private TvDetailAdapter detailAdapter;

	private TvDetailContract.TvDetailPresenter presenter;

	/**
	 * TV whose details are shown. A null value puts the screen in its empty layout, and actions
	 * that reach the presenter read its MAC and id.
	 */
	private TvInfoEntity currentTv;

	private TvInfosAdapter tvInfosAdapter;

	/**
	 * Created on the first exchange tap and reused afterwards, so success can clear its input and
	 * dismiss the same instance.
	 */
	private ExchangeDialogFragment exchangeDialog;

	/**
	 * Created in initView; showLoading and hideLoading use it without a null check, so they must
	 * not run before initView.
	 */
	private LoadingDialog loadingDialog;

	@Override
	public void setPresenter(LoginContract.Presenter presenter) {

	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_tv_detail;
	}

	@Override
	protected void initView() {
		mTopLayout.setBackgroundResource(R.color.white);
		setTranslucentStatus(mTopLayout);
		context = this;
		mDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		// Half-dp gap above every detail row except the first (see SpacingItemDecoration).
		mDetailList.addItemDecoration(new SpacingItemDecoration(ImageUtils.dipToPx(this, 0.5f)));
		mDetailList.setItemAnimator(new DefaultItemAnimator());
		detailAdapter = new TvDetailAdapter();
		mDetailList.setAdapter(detailAdapter);

		// Three columns; TvInfoItemDecoration uses the same count to leave the first row without
		// top padding.
		mTvList.setLayoutManager(new GridLayoutManager(this, 3));
		mTvList.addItemDecoration(new TvInfoItemDecoration(ImageUtils.dipToPx(this, 12f)));
		tvInfosAdapter = new TvInfosAdapter();
		mTvList.setAdapter(tvInfosAdapter);

		mNoResultText.setText(R.string.toast_unbind_tv);

		// Row order is type 8, then ITEM_TYPE_0, then 9, then 10 while the app config opens the
		// exchange. Type 8 shows the validity end date, ITEM_TYPE_0 starts optimizing, 9 opens
		// parent settings and 10 the exchange code dialog.
		List<Integer> datas = new ArrayList<>();
		datas.add(8);
		datas.add(TvDetailActivity.ITEM_TYPE_0);
		datas.add(9);
		if (AccountManager.getInstance().getAppConfig().isExchageOpen()) {
			datas.add(10);
		}
		detailAdapter.addItemTypes(datas);
		loadingDialog = UiUtils.createLoadingDialog(this);
		presenter = new TvDetailPresenterImpl(this, SchedulerProviders.getProvider());
		// The TV tapped in a list comes as the tv_mac extra; saving it selects that TV in onResume.
		String tvMac = getIntent().getStringExtra("tv_mac");
		if (!TextUtils.isEmpty(tvMac)) {
			AppPrefs.saveUin(tvMac);
		}

		// The presenter and the saved MAC are both in place before subscribing, and onResume reads
		// that MAC afterwards.
		presenter.subscribe();
	}

	@Override
	protected void handleFailedEvent(ErrorResponse failureEvent) {
		// A failed request also closes the loading dialog, so a pending optimize or exchange
		// spinner does not stay up.
		super.handleFailedEvent(failureEvent);
		hideLoading();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any loading dialog, then ends the presenter subscription started in initView.
		hideLoading();
		super.onDestroy();
		presenter.unSubscribe();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the TV grid is open, any key release closes it and is consumed. For example, the
		// back key closes the grid and leaves the activity open.
		if (mTvListLayout != null && mTvListLayout.getVisibility() == View.VISIBLE) {
			toggleTvList();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes sure a default MAC is saved, then reselects the TV by that MAC, so switches or
		// unbinds made elsewhere show up when the screen returns.
		CommonUtils.ensureDefaultTvMac();
		currentTv = AccountManager.getInstance().findTvByMac(AppPrefs.getUin());
		refreshTvDetail();
		refreshTvList(true);
	}

	@OnClick(R.id.iv_unbind)
	void onUnbindBtnClick() {
		// Warns instead of asking, because unbindTv reads currentTv's MAC and id without a check.
		if (currentTv == null) {
			FunApplication.getInstance().postToastResource(R.string.toast_tv_info_empty);
			return;
		}
		UiUtils.createOkCancelDialog(this, getString(R.string.tv_detail_unbind_tip), getString(R.string.common_delete_tv_info), getString(R.string.confirm), () -> {
			unbindTv();
		}, getString(R.string.cancel), null);
	}

	/**
	 * tv_detail_add is also bound to showBindDialog. Here it falls to default, so this handler does
	 * nothing extra for it.
	 */
	@OnClick({ R.id.btn_head_bar_left, R.id.btn_head_bar_mid, R.id.tv_detail_add, R.id.tv_detail_rename, R.id.tv_detail_name_layout })
	public void onViewClicked(View view) {
		// Repeated taps within UiUtils' fast-click window are ignored.
		if (UiUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.btn_head_bar_left:
			finish();
			break;
		case R.id.btn_head_bar_mid:
			toggleTvList();
			break;
		case R.id.tv_detail_rename:
		case R.id.tv_detail_name_layout:
			showRenameDialog();
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.btn_head_bar_right, R.id.tv_detail_add })
	void showBindDialog() {
		// Starts report timing before the dialog opens. Confirming the dialog goes to
		// startScanBarCode.
		ReportManager.getInstance().startTiming(1002);
		BindDialog bindPop = new BindDialog(context);
		bindPop.setOnBindListener(this::startScanBarCode);
		bindPop.show();
		ReportManager.getInstance().reportClick(0, 1, "", 4);
	}

	@Override
	protected void handleMessageSuccess(SerializableErrorResponse messageEvent) {
		// Handles only remote-optimize responses for the shown TV, compared case-insensitively by
		// MAC. A response for another TV leaves the loading dialog up.
		if (messageEvent == null || currentTv == null) {
			return;
		}
		if (messageEvent.message instanceof RemoteOptimizeResponse) {
			RemoteOptimizeResponse apResp = (RemoteOptimizeResponse) messageEvent.message;
			if (currentTv.getMac().equalsIgnoreCase(apResp.getMac())) {
				hideLoading();
				handleOptimizeResult(apResp.getData());
			}
		}
	}

	@Override
	public void handleTvInfoChangeEvent(CodedMessage messageEvent) {
		// For this message type the screen changes only when the shown TV is no longer in the
		// account: it falls back to the default MAC and reloads user info if the grid is open. The
		// other type just repaints the details.
		if (12100009 == messageEvent.msgType) {
			if (currentTv == null || AccountManager.getInstance().findTvByMac(currentTv.getMac()) == null) {
				CommonUtils.ensureDefaultTvMac();
				currentTv = AccountManager.getInstance().findTvByMac(AppPrefs.getUin());
				refreshTvDetail();
				if (mTvListLayout != null && mTvListLayout.getVisibility() == View.VISIBLE) {
					presenter.loadUserInfo();
				}
			}
		} else if (messageEvent.msgType == 12100001) {
			refreshTvDetail();
		}
	}

	@Override
	public void handleTimeOutEvent(ResponseMessage responseMessage) {
		// The toast appears only while resumed, but the loading dialog always closes. A timeout
		// with a known MAC is reported with status 2 and the optimize-timeout text.
		if (isOnResume()) {
			FunApplication.getInstance().postToastResource(R.string.toast_request_timeout);
		}
		hideLoading();
		if (currentTv != null && !TextUtils.isEmpty(currentTv.getMac())) {
			ReportManager.getInstance().reportRemoteControl(currentTv.getMac(), 2, getString(R.string.toast_remote_optimize_timeout), AccountManager.getInstance().isTvPaired(currentTv.getTvId(), currentTv.getMac()));
		}
	}

	@Override
	public void showUnbindError(String message) {
		FunApplication.getInstance().postToast(message);
		ReportManager.getInstance().reportClick(0, 2, message, 3);
	}

	@Override
	public void showRenameError(String message) {
		FunApplication.getInstance().postToast(message);
	}

	@Override
	public void refreshTvList(boolean isLogin) {
		// Called by the presenter and by onResume; it returns quietly if the views or adapter are
		// not set up yet.
		if (mTvList == null || tvInfosAdapter == null) {
			return;
		}
		List<TvInfoEntity> tvInfos = new ArrayList<>();
		UserSession session = AccountManager.getInstance().getAccountStore();
		// Example: two bound TVs give three cells, the last being the add placeholder; with no TVs
		// the grid shows only the add cell.
		if (session.getTvList().size() > 0) {
			tvInfos.addAll(session.getTvList());
		}
		// placeholder entry shown as the "add TV" button
		TvInfoEntity entity = new TvInfoEntity();
		entity.setMac("add");
		tvInfos.add(entity);
		tvInfosAdapter.setTvInfos(tvInfos);
	}

	@Override
	public void showExchangeError(String code, String message) {
		hideLoading();
		String resultMsg;
		// Example: code "421" shows the code-error text; "-1" with message "x" gives "fail:x"; any
		// other code with "x" gives "fail,x", or just the fail text when the message is empty.
		switch (code) {
		case "421":
			resultMsg = getString(R.string.toast_exchange_code_error);
			break;
		case "-1":
			resultMsg = String.format("%s:%s", getString(R.string.toast_exchange_fail), message);
			break;
		default:
			if (!TextUtils.isEmpty(message)) {
				resultMsg = getString(R.string.toast_exchange_fail) + "," + message;
			} else {
				resultMsg = getString(R.string.toast_exchange_fail);
			}
		}
		FunApplication.getInstance().postToast(resultMsg);
		ReportManager.getInstance().reportClick(0, 2, resultMsg, 18);
	}

	@Override
	public void showTvName(String tvName) {
		// Updates the name on the local entity and repaints it. The success toast shows even when
		// no TV is selected.
		if (currentTv != null) {
			currentTv.setName(tvName);
			refreshTvDetail();
		}
		FunApplication.getInstance().postToastResource(R.string.toast_modify_success);
	}

	@Override
	public void onUnbindSuccess() {
		FunApplication.getInstance().postToastResource(R.string.unbind_phone_success_tips_one);
		// The report reads the unbound TV's MAC before currentTv is replaced by the TV under the
		// saved MAC, which may be null and then shows the empty layout.
		ReportManager.getInstance().reportClick(0, 1, currentTv != null ? currentTv.getMac() : "", 3);
		currentTv = AccountManager.getInstance().findTvByMac(AppPrefs.getUin());
		refreshTvDetail();
		refreshTvList(true);
	}

	@Override
	public void showExchangeSuccess(ExchangeResponse response) {
		hideLoading();
		ReportManager.getInstance().reportClick(0, 1, "", 18);
		// Clears the entered code so that reopening the reused dialog starts empty.
		if (exchangeDialog != null) {
			exchangeDialog.setInputText("");
			exchangeDialog.dismiss();
		}
		// Rebinding the rows makes the type 8 row look up the TV again and show its validity end
		// date after the exchange.
		if (detailAdapter != null)
			detailAdapter.notifyDataSetChanged();
		FunApplication.getInstance().postToastResource(R.string.toast_exchange_success);
	}

	@Override
	public void hideLoading() {
		// Dismisses the loading dialog; it is also reached from onDestroy and the failure and
		// timeout paths when nothing is showing.
		loadingDialog.dismiss();
	}

	@Override
	public void showLoading(String msg) {
		loadingDialog.setTitle(msg);
		loadingDialog.show();
	}

	private void toggleTvList() {
		// Opening hides the bind button, lets taps on the overlay below the grid close it, flips
		// the arrow and asks the presenter for fresh user info.
		if (mTvListLayout.getVisibility() == View.GONE) {
			mRightBtn.setVisibility(View.INVISIBLE);
			mTvListLayout.setVisibility(View.VISIBLE);
			mTvListLayout.setOnTouchListener((view, motionEvent) -> onTvListTouch(view, motionEvent));
			mTopArrow.setRotation(180);
			presenter.loadUserInfo();
		} else if (mTvListLayout.getVisibility() == View.VISIBLE) {
			// Closing restores the header and removes the touch listener, so the hidden overlay no
			// longer consumes touches.
			if (tvInfosAdapter != null) {
				tvInfosAdapter.notifyDataSetChanged();
			}
			mRightBtn.setVisibility(View.VISIBLE);
			mTvListLayout.setVisibility(View.GONE);
			mTopArrow.setRotation(0);
			mTvListLayout.setOnTouchListener(null);
		}
	}

	private boolean onTvListTouch(View v, MotionEvent event) {
		int[] location = new int[2];
		mTvList.getLocationOnScreen(location);
		// Only a press below the grid's bottom edge closes it. Example: grid top at y=200 and
		// height 600 closes on a press at rawY 900 but not at 700. The listener returns true, so
		// every overlay touch is consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getRawY() > location[1] + mTvList.getHeight()) {
			toggleTvList();
			refreshTvDetail();
		}
		return true;
	}

	private void onExchangeConfirm(String exchangeCode) {
		// An empty code is toasted and reported; otherwise the trimmed code is sent.
		if (TextUtils.isEmpty(exchangeCode)) {
			FunApplication.getInstance().postToastResource(R.string.toast_exchange_code_empty);
			ReportManager.getInstance().reportClick(0, 2, getString(R.string.toast_exchange_code_empty), 18);
			return;
		}
		submitExchangeCode(exchangeCode.trim());
	}

	private void unbindTv() {
		// Callers must ensure currentTv is non-null; onUnbindBtnClick checks it before showing the
		// confirm dialog.
		presenter.unbindTv(currentTv.getMac(), currentTv.getTvId());
	}

	private void startScanBarCode() {
		ReportManager.getInstance().reportClick(0, 1, "", 5);
		Intent intent = new Intent(context, ScanBarCodeActivity.class);
		intent.putExtra("who_start_this_ACTIVITY", 2);
		startActivity(intent);
	}

	private void renameTv(String newTvName) {
		presenter.renameTv(currentTv.getTvId(), currentTv.getMac(), newTvName);
	}

	private void showExchangeDialog() {
		// Checks run in this order: login, selected TV, MAC, network; the first failure shows its
		// toast and stops.
		if (!CommonUtils.isLoggedIn(true)) {
			return;
		}
		if (currentTv == null) {
			FunApplication.getInstance().postToastResource(R.string.toast_tv_info_empty);
			return;
		}
		if (TextUtils.isEmpty(currentTv.getMac())) {
			FunApplication.getInstance().postToastResource(R.string.toast_empty_mac_address);
			return;
		}
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			FunApplication.getInstance().postToastResource(R.string.net_not_open);
			return;
		}
		if (exchangeDialog == null) {
			exchangeDialog = ExchangeDialogFragment.newInstance("", "", true);
		}
		// The listener is set again on every open, so each confirm goes to this activity instance.
		exchangeDialog.setListener(code -> {
			onExchangeConfirm(code);
		});
		exchangeDialog.show(getSupportFragmentManager(), "ExchangeDialogFragment");
		ReportManager.getInstance().reportClick(0, 1, "", 17);
	}

	private void optimizeTv() {
		// Optimize needs login, network, a selected TV, a version accepted by isTvVersionAtLeast28
		// and a paired TV. Each failure shows its own toast and stops.
		if (!CommonUtils.isLoggedIn(true)) {
			return;
		}

		if (!NetworkUtils2.isNetworkAvailable(this)) {
			FunApplication.getInstance().postToastResource(R.string.net_not_open);
			return;
		}

		if (currentTv == null) {
			FunApplication.getInstance().postToastResource(R.string.toast_tv_info_empty);
			return;
		}

		if (!CommonUtils.isTvVersionAtLeast28(currentTv.getVersion())) {
			FunApplication.getInstance().postToastResource(R.string.tv_version_lower);
			return;
		}

		if (!AccountManager.getInstance().isTvPaired(currentTv.getTvId(), currentTv.getMac())) {
			FunApplication.getInstance().postToastResource(R.string.tv_offline_status);
			return;
		}

		// The loading dialog stays up until handleMessageSuccess gets a matching response, or
		// until a timeout or failure event closes it.
		showLoading(getString(R.string.loading_optimizing));
		AppSettings.getInstance().sendRemoteOptimize(currentTv.getTvId(), currentTv.getMac());
	}

	private void openParentSetting() {
		if (!CommonUtils.isLoggedIn(true)) {
			return;
		}
		if (currentTv == null) {
			FunApplication.getInstance().postToastResource(R.string.toast_tv_info_empty);
			return;
		}
		if (TextUtils.isEmpty(currentTv.getMac())) {
			FunApplication.getInstance().postToastResource(R.string.toast_empty_mac_address);
			return;
		}
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			FunApplication.getInstance().postToastResource(R.string.net_not_open);
			return;
		}
		// The account manager must confirm the TV supports the parentSetting feature before the
		// settings screen opens with the TV's MAC and id.
		if (!AccountManager.getInstance().checkTvBinding(currentTv.getTvId(), currentTv.getMac(), "parentSetting")) {
			FunApplication.getInstance().postToast(UiUtils.getStringSafe(R.string.unsupport_parentsetting));
			return;
		}

		Intent intent = new Intent(this, ChildrenSettingActivity.class);
		intent.putExtra("com.obrilor.remotecontrol.TV_MAC", currentTv.getMac());
		intent.putExtra("com.obrilor.remotecontrol.TV_ID", currentTv.getTvId());
		startActivity(intent);

	}

	/**
	 * Maps the optimize reply to a report status and a message. Empty data gives status 2. Parsed
	 * optType 0 gives status 1 and a dialog with the cleaned memory and disk sizes. optType 1
	 * gives 3, optType 2 gives 2, optType 3 gives 4, and any other value gives 2. Unparseable JSON
	 * gives status 2 with the parse-error text.
	 */
	private int handleOptimizeResult(String data) {
		String tips = getString(R.string.toast_optimize_fail);
		int status;
		boolean isOK = false;
		if (TextUtils.isEmpty(data)) {
			status = 2;
		} else {
			OptimizeEntity entity;
			try {
				// A JSON parse failure is caught here and handled like a null entity.
				entity = new Gson().fromJson(data, OptimizeEntity.class);
			} catch (JsonParseException e) {
				entity = null;
			}
			if (entity != null) {
				if (entity.getOptType() == 0) {
					isOK = true;
					status = 1;
					tips = "";
					OptimizeResultDialog.newInstance(String.format(getString(R.string.tv_detail_clear_memory), FileUtils.formatFileSize(entity.getCleanedMemorySize())), String.format(getString(R.string.tv_detail_clear_disk), FileUtils.formatFileSize(entity.getCleanedDiskSize())), true)
							   .showAllowingStateLoss(getSupportFragmentManager(), "OptimizeResultDialog");
				} else if (entity.getOptType() == 1) {
					status = 3;
					tips = getString(R.string.toast_optimize_too_much);
				} else if (entity.getOptType() == 2) {
					status = 2;
					tips = getString(R.string.toast_cur_no_support_optimize);
				} else if(entity.getOptType() == 3){
					status = 4;
					tips = getString(R.string.toast_tv_cancel_optimize);
				}  else {
					status = 2;
					tips = getString(R.string.toast_optimize_fail);
				}
			} else {
				status = 2;
				tips = getString(R.string.toast_parse_data_error);
			}
		}
		// Success shows the result dialog instead of a toast; every other outcome toasts its text.
		if (!isOK) {
			FunApplication.getInstance().postToast(tips);
		}
		// Each outcome is reported for the shown TV, with its paired state at report time.
		if (currentTv != null) {
			ReportManager.getInstance().reportRemoteControl(currentTv.getMac(), status, tips, AccountManager.getInstance().isTvPaired(currentTv.getTvId(), currentTv.getMac()));
		}
		return status;
	}

	private void submitExchangeCode(final String cdKey) {
		if (currentTv == null) {
			FunApplication.getInstance().postToastResource(R.string.toast_tv_info_empty);
			return;
		}
		String userName = AccountManager.getInstance().getAccountStore().getUserName();
		String userId = AccountManager.getInstance().getAccountStore().getUserId();

		// Example: userId 7, account "a", MAC "m", code "C" and an empty tvId give
		// "userId=7&account=a&mac=m&code=C&tvId=".
		String params = "userId=" + userId
				+ "&account=" + userName
				+ "&mac=" + currentTv.getMac()
				+ "&code=" + cdKey
				+ "&tvId=" + (TextUtils.isEmpty(currentTv.getTvId()) ? "" : currentTv.getTvId());

		// The parameter string is encrypted with a constant key and then encoded, and only that
		// result and the MAC go to the presenter.
		String encrypt = CryptoUtils.encrypt(params, "EXCHANGE_KEY_PLACEHOLDER");
		encrypt = CryptoUtils.encode(encrypt);
		presenter.exchange(encrypt, currentTv.getMac());
	}

	private void showRenameDialog() {
		// Renaming needs a selected TV, whose current name prefills the dialog; the confirmed name
		// goes to renameTv.
		if (null == currentTv) {
			return;
		}
		InputNameDialog dialog = InputNameDialog.newInstance(getString(R.string.modify_tv_name), currentTv.getName(), "", getString(R.string.confirm_modify));
		dialog.setListener(newTvName -> renameTv(newTvName));
		dialog.showAllowingStateLoss(getSupportFragmentManager(), "InputNameDialog");
	}

	private void refreshTvDetail() {
		// With no TV, the details, action rows, grid toggle and bind button are hidden and the
		// unbind prompt is shown.
		if (currentTv == null) {
			mDetailItem.setVisibility(View.GONE);
			mDetailList.setVisibility(View.GONE);
			mTopTitle.setText("");
			mHeadBarMid.setVisibility(View.INVISIBLE);
			mNoResultLayout.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.INVISIBLE);
		} else {
			mRightBtn.setVisibility(View.VISIBLE);
			// The bind button stays hidden while the grid is open, matching toggleTvList.
			if (mTvListLayout.getVisibility() == View.VISIBLE) {
				mRightBtn.setVisibility(View.INVISIBLE);
			}
			mNoResultLayout.setVisibility(View.GONE);
			mHeadBarMid.setVisibility(View.VISIBLE);
			mDetailItem.setVisibility(View.VISIBLE);
			mDetailList.setVisibility(View.VISIBLE);
			// Both name views are reset to WRAP_CONTENT before their text changes, so their size
			// follows the new name.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvDetailName.getLayoutParams();
			if (params != null) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			tvDetailName.setText(currentTv.getName());
			params = (LinearLayout.LayoutParams) mTopTitle.getLayoutParams();
			if (params != null) {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			mTopTitle.setText(currentTv.getName());
			mDetailMac.setText(String.format(getString(R.string.tv_detail_mac), currentTv.getMac()));
			mDetailModel.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(currentTv.getDisplayName()) || "unknown".equalsIgnoreCase(currentTv.getDisplayName())) {
				mDetailModel.setVisibility(View.GONE);
			}
			// The final visibility of the model line is decided here by whether a model string
			// exists.
			if (!TextUtils.isEmpty(currentTv.getModel())) {
				mDetailModel.setText(String.format(getString(R.string.tv_detail_model), currentTv.getModel()));
				mDetailModel.setVisibility(View.VISIBLE);
			} else {
				mDetailModel.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(currentTv.getVersion())) {
				mDetailVersion.setVisibility(View.GONE);
			} else {
				mDetailVersion.setVisibility(View.VISIBLE);
				mDetailVersion.setText(String.format(getString(R.string.tv_detail_version), currentTv.getVersion()));
			}
			// The online or offline icon is used only when isTvVersionAtLeast28 accepts the TV's
			// version; any other version shows the unknown icon.
			if (CommonUtils.isTvVersionAtLeast28(currentTv.getVersion())) {
				if (AccountManager.getInstance().isTvPaired(currentTv.getTvId(), currentTv.getMac())) {
					mTvStatus.setImageResource(R.drawable.icon_tv_online);
				} else {
					mTvStatus.setImageResource(R.drawable.icon_tv_offline);
				}
			} else {
				mTvStatus.setImageResource(R.drawable.icon_detail_unknown);
			}

			// Rebinding the action rows refreshes the type 8 row's end date for the newly shown
			// TV.
			if (detailAdapter != null) {
				detailAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adds topOffset above every row except position 0, drawing thin gaps between the detail rows.
	 */
	class SpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int topOffset;

		public SpacingItemDecoration(int topOffset) {

			this.topOffset = topOffset;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (parent != null && (parent.getChildLayoutPosition(view) != 0)) {
				outRect.top = topOffset;
			}
		}
	}

	/**
	 * Holds action row types as plain integers. Every row uses one layout, and
	 * UserCenterListBaseItem.setItemType styles the row for its type.
	 */
	public class TvDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<Integer> itemTypes = new ArrayList<>();

		/**
		 * Appends rather than replaces, so calling it again repeats the rows.
		 */
		public void addItemTypes(List<Integer> data) {
			itemTypes.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_tv_detail_list, parent, false);
			return new TvDetailViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return itemTypes.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int itemType = itemTypes.get(position);
			TvDetailViewHolder viewHolder = (TvDetailViewHolder) holder;
			if (viewHolder != null) {
				viewHolder.itemTvDetailLayout.setItemType(itemType);
				viewHolder.itemTvDetailLayout.setRightTextViewSize(15);

				// Type 8 shows the shown TV's validity end date as yyyy-MM-dd when it is above 0,
				// or the not-open text otherwise.
				if (itemType == 8) {
					viewHolder.itemTvDetailLayout.setRightTextColor(getResources().getColorStateList(R.color.light_gray_font_color));
					TvInfoEntity tv = null;
					if (currentTv != null) {
						// Looks the TV up again in the account manager by MAC, so the date comes
						// from current account data rather than the cached currentTv.
						tv = AccountManager.getInstance().findTvByMac(currentTv.getMac());
					}

					if (tv != null && tv.getValidEndTime() > 0) {
						viewHolder.itemTvDetailLayout.setRightTextView(TimeUtils.formatTimestampWithPattern(tv.getValidEndTime() + "", "yyyy-MM-dd"));
					} else {
						viewHolder.itemTvDetailLayout.setRightTextView(getString(R.string.tv_detail_not_open));
					}
				}

				// The listener captures this row's type, so a recycled view dispatches the type it
				// was last bound to.
				viewHolder.itemTvDetailLayout.setClickListener((RippleView view) -> {
					onItemClick(itemType, view);
				});
			}
		}

		private void onItemClick(final int dataType, RippleView view) {
			// The click sound plays before the fast-click check, so it plays even for a tap that
			// is then ignored.
			UiUtils.playClickSound(context);
			if (UiUtils.isFastClick()) {
				return;
			}
			// Only types ITEM_TYPE_0, 9 and 10 have actions; tapping the type 8 row does nothing.
			if (dataType == TvDetailActivity.ITEM_TYPE_0) {
				optimizeTv();
			} else if (dataType == 9) {
				openParentSetting();
			} else if (dataType == 10) {
				showExchangeDialog();
			}

		}

		public class TvDetailViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.item_tv_detail_layout)
			UserCenterListBaseItem itemTvDetailLayout;

			TvDetailViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

		}
	}

	public static class TvInfoViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_image)
		ImageView tvImage;

		@BindView(R.id.tv_selected)
		ImageView tvSelected;

		@BindView(R.id.tv_model)
		TextView tvModel;

		@BindView(R.id.tv_btn)
		RelativeLayout tvBtn;

		@BindView(R.id.tv_name)
		TextView tvName;

		public TvInfoViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Backs the three-column TV grid: one cell per bound TV plus a trailing add cell, filled by
	 * refreshTvList.
	 */
	public class TvInfosAdapter extends RecyclerView.Adapter<TvInfoViewHolder> {

		private List<TvInfoEntity> tvInfos;

		public TvInfosAdapter() {

		}

		@Override
		public TvInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_tv_detail_tv_list, parent, false);
			return new TvInfoViewHolder(view);
		}

		@Override
		public void onBindViewHolder(TvInfoViewHolder holder, int position) {
			// Reads the saved MAC once per bind, so the check mark follows the selection saved in
			// AppPrefs.
			CommonUtils.ensureDefaultTvMac();
			String mac = AppPrefs.getUin();
			TvInfoEntity tv = tvInfos.get(position);
			if (tv != null) {
				// Views are recycled, so the check mark is hidden first and shown again only for
				// the selected TV.
				holder.tvSelected.setVisibility(View.GONE);
				boolean isAdd = "add".equals(tv.getMac());
				if (isAdd) {
					holder.tvImage.setBackgroundResource(R.drawable.icon_add_tv_btn_press);
					holder.tvName.setText(R.string.add);
					holder.tvModel.setText("");
				} else {
					if (tv.getMac().equals(mac)) {
						holder.tvSelected.setVisibility(View.VISIBLE);
					}
					// TVs without a name show the fun_tv string.
					String name = getString(R.string.fun_tv);
					if (!TextUtils.isEmpty(tv.getName())) {
						name = tv.getName();
					}
					holder.tvName.setText(name);
					holder.tvName.setTextColor(getResources().getColor(R.color.black_font_color));
					holder.tvModel.setText(tv.getModel());
					holder.tvImage.setBackgroundResource(R.drawable.icon_tv_unknown);
					// Online or offline art only for versions accepted by isTvVersionAtLeast28;
					// other TVs keep the unknown icon and get a grey name.
					if (CommonUtils.isTvVersionAtLeast28(tv.getVersion())) {
						if (AccountManager.getInstance().isTvPaired(tv.getTvId(), tv.getMac())) {
							holder.tvImage.setBackgroundResource(R.drawable.icon_tv_on);
						} else {
							holder.tvImage.setBackgroundResource(R.drawable.icon_tv_off);
						}
					} else {
						holder.tvName.setTextColor(getResources().getColor(R.color.light_gray_font_color));
					}
				}
				holder.tvBtn.setOnClickListener(v -> {
					if (UiUtils.isFastClick()) {
						return;
					}
					if (isAdd) {
						// The add cell toasts the account bind limit when the TV list is full.
						// Otherwise it closes the grid and opens the bind dialog.
						if (AccountManager.getInstance().getAccountStore().isTvListFull()) {
							FunApplication.getInstance().postToastResource(R.string.account_bind_limit);
						} else {
							toggleTvList();
							showBindDialog();
						}
					} else {
						// Choosing a TV sets it as the shown TV and saves its MAC, so onResume
						// later keeps the same selection.
						currentTv = tv;
						AppPrefs.saveUin(tv.getMac());
						refreshTvDetail();
						toggleTvList();
					}
				});
			}
		}

		public void setTvInfos(List<TvInfoEntity> tvInfos) {
			this.tvInfos = tvInfos;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Returns 0 until the first setTvInfos call.
			if (tvInfos != null) {
				return tvInfos.size();
			}
			return 0;
		}
	}

	public class TvInfoItemDecoration extends RecyclerView.ItemDecoration {

		private int topPadding;

		public TvInfoItemDecoration(int topPadding) {
			this.topPadding = topPadding;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// The first three positions are the first grid row and get no top offset; every later
			// cell gets topPadding (12dp).
			if (parent.getChildLayoutPosition(view) < 3) {
				outRect.top = 0;
			} else {
				outRect.top = topPadding;
			}
		}
	}
}
