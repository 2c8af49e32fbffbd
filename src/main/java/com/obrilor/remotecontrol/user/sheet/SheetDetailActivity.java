/*
 * Shows the media entries of one sheet, identified by id and name extras, in a list whose rows
 * slide open to reveal a delete action. initView binds the list and pull-to-refresh.
 * loadSheetDetail then fetches the entries, wraps each in a SheetMediaItem and hands them to
 * SheetDetailAdapter; both response paths stop the refresh spinner and update the empty-state
 * view. The title-bar menu renames the sheet, after checking the name against SheetCache, or
 * clears all its media. Clearing all and single-row deletes both go through showClearMediaDialog,
 * which reports back through ResultCallback before the adapter changes. Every request is signed,
 * and its subscription is added to mSubscriptions.
 */
package com.obrilor.remotecontrol.user.sheet;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.remotecontrol.FunApplication;
import com.obrilor.remotecontrol.R;
import com.obrilor.remotecontrol.api.AppActionImpl;
import com.obrilor.remotecontrol.api.BaseSubscriber;
import com.obrilor.remotecontrol.api.ExceptionHandle;
import com.obrilor.remotecontrol.api.request.SheetClearMediaReq;
import com.obrilor.remotecontrol.api.request.SheetDetailReq;
import com.obrilor.remotecontrol.api.request.SheetRenameReq;
import com.obrilor.remotecontrol.api.response.SheetComResponse;
import com.obrilor.remotecontrol.api.response.SheetDetailResponse;
import com.obrilor.remotecontrol.base.BaseActivity;
import com.obrilor.remotecontrol.g.RenameSheetRequest;
import com.obrilor.remotecontrol.g.SimpleResult;
import com.obrilor.remotecontrol.connect.AccountManager;
import com.obrilor.remotecontrol.util.CommonUtils;
import com.obrilor.remotecontrol.util.ImageUtils;
import com.obrilor.remotecontrol.util.SignUtils;
import com.obrilor.remotecontrol.util.UiUtils;
import com.obrilor.remotecontrol.program.ProgramItem;
import com.obrilor.remotecontrol.program.ProgramNavigator;
import com.obrilor.remotecontrol.widget.CustomListPopupWindow;
import com.obrilor.remotecontrol.widget.LoadMoreRefreshLayout;
import com.obrilor.remotecontrol.widget.dialog.CommonDialog;
import com.obrilor.remotecontrol.widget.dialog.InputNameDialog;
import com.obrilor.remotecontrol.widget.dialog.LoadingDialog;
import com.obrilor.remotecontrol.widget.slideListsample.ComSlideDeleteList;
import com.obrilor.remotecontrol.widget.slidedeletelist.OnSlideDeleteListener;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideDeleteAdapter;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideItemData;
import com.obrilor.remotecontrol.widget.slidedeletelist.SlideViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:片单详情
 */
public class SheetDetailActivity extends BaseActivity {

    /**
     * Title text, set from the name extra and replaced after a successful rename.
     */
    @BindView(R.id.greetingcard_textview_title)
    TextView mTitle;
    /**
     * Right-hand title-bar action that opens the rename/clear popup menu.
     */
    @BindView(R.id.greetingcard_textview_right)
    TextView mRight;
    @BindView(R.id.sheet_detail_listlayout)
    ComSlideDeleteList mList;
    @BindView(R.id.sheet_detail_refreshlayout)
    LoadMoreRefreshLayout mRefreshLayout;
    @BindView(R.id.head_bar)
    View mTopView;

    /**
     * Empty-state views, shown and hidden only by updateNoResultView.
     */
    @BindView(R.id.no_result_text)
    TextView noResultText;
    @BindView(R.id.no_result_layout)
    LinearLayout noResultLayout;

    /**
     * Intent extra keys; start writes both and initView reads them back.
     */
    public static final String SHEET_ID_EXTRA = "sheet_id";
    public static final String SHEET_NAME_EXTRA = "sheet_name";

    /**
     * Server id of the sheet, sent as the list id in every request from this screen.
     */
    private String sheetId;
    /**
     * Current display name; it prefills the rename dialog and changes only after the server
     * accepts a rename.
     */
    private String sheetName;
    /**
     * One loading dialog shared by the rename and delete requests; its title is reset before each
     * show.
     */
    private LoadingDialog progressDialog;

    private SheetDetailAdapter adapter;

    /**
     * Created on the first menu tap and reused; its items are rebuilt on every show.
     */
    private CustomListPopupWindow popupWindow;

    /**
     * Opens the screen for one sheet, passing both values as string extras under the keys above.
     */
    public static void start(Context cxt, String sheetId, String sheetName) {
        Intent intent = new Intent(cxt, SheetDetailActivity.class);
        intent.putExtra(SHEET_ID_EXTRA, sheetId);
        intent.putExtra(SHEET_NAME_EXTRA, sheetName);
        cxt.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sheet_detail;
    }

    @Override
    protected void initView() {
        mTopView.setBackgroundResource(R.color.white);
        setTranslucentStatus(mTopView);

        // A missing extra leaves the field null, and the title then shows no text.
        sheetId = getIntent().getStringExtra(SHEET_ID_EXTRA);
        sheetName = getIntent().getStringExtra(SHEET_NAME_EXTRA);
        mTitle.setText(sheetName);
        mRight.setText(R.string.tvprogram_mymessage_right);
        noResultLayout.setVisibility(View.GONE);
        UiUtils.setRefreshColors(mRefreshLayout);
        // Pulling down repeats the full detail request.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSheetDetail();
            }
        });
        mRefreshLayout.setViewGroup(mList.getListView());
        // Pull-to-refresh is disabled while any row is slid open and re-enabled when none is.
        mList.setSlideDeleteListener(new OnSlideDeleteListener() {
            @Override
            public void onOpenItemChanged(boolean hasItemOn) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(!hasItemOn);
                }
            }
        });

        mList.setDividerHeight(ImageUtils.dipToPx(this, 1));
        adapter = new SheetDetailAdapter(this);
        mList.setAdapter(adapter);

        // Created once here with the delete title; rename and clear set their own titles before
        // showing it.
        progressDialog = UiUtils.createLoadingDialogWithTitle(this, getString(R.string.loading_delete_collect));

        // The spinner is started by hand because setRefreshing(true) does not fire onRefresh; the
        // response callbacks stop it.
        mRefreshLayout.setRefreshing(true);
        loadSheetDetail();
    }

    /**
     * Back closes the screen; the right title text opens the rename/clear menu.
     */
    @OnClick({R.id.greetingcard_button_back, R.id.greetingcard_textview_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.greetingcard_button_back:
                finish();
                break;
            case R.id.greetingcard_textview_right:
                showPopupMenu(view);
                break;
            default:
                break;
        }
    }

    private void loadSheetDetail() {
        // The access token is sent as the user id. The sign covers user id, list id and the
        // request's random value with a fixed key appended, so all three must be set before
        // signing.
        SheetDetailReq req = new SheetDetailReq(CommonUtils.getVersionName(this), AccountManager.getInstance().getClientId());
        req.setListId(sheetId);
        req.setUserId(AccountManager.getInstance().getAccessToken());
        req.setSign(SignUtils.sign(req.getUserId() + req.getListId() + req.getRandom() + "YOUR_SIGN_KEY"));

        rx.Subscription subscription = appAction.getAccountService().getSheetDetail(req.toMap())
                .compose(AppActionImpl.<SheetDetailResponse>defaultSchedulers())
                .subscribe(new BaseSubscriber<SheetDetailResponse>() {

                    @Override
                    public void onNext(SheetDetailResponse sheetDetailResponse) {
                        // Only the string code "200" counts as success; any other code shows the
                        // server message and leaves the current rows in place.
                        if ("200".equals(sheetDetailResponse.getRetCode())) {
                            List<SheetDetailResponse.SheetMediaInfo> list = sheetDetailResponse.getData();
                            List<SheetMediaItem> items = new ArrayList<>();
                            if (list != null) {
                                for (SheetDetailResponse.SheetMediaInfo info : list) {
                                    SheetMediaItem item = new SheetMediaItem();
                                    item.mediaInfo = info;
                                    items.add(item);
                                }
                            }
                            // A null or empty data list clears rows from an earlier load.
                            if (adapter != null) {
                                adapter.setData(items);
                            }
                        } else {
                            FunApplication.getInstance().postToast(sheetDetailResponse.getRetMsg());
                        }

                        // Runs on both outcomes; the view fields become null once the binding's
                        // unbind has run, hence the checks.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // An empty result, or a failed first load, leaves zero rows and shows the
                        // empty-state text.
                        updateNoResultView();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        FunApplication.getInstance().postToast(e.getMessage());

                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        updateNoResultView();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // Added to mSubscriptions, the base class's collection, along with this screen's other
        // requests.
        mSubscriptions.add(subscription);
    }

    private void showPopupMenu(View anchorView) {
        // A failed login check opens no menu.
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }

        if (adapter == null) {
            return;
        }

        // Built on the first tap only: 77 dp wide, offset 10 dp horizontally and 1 dp vertically,
        // with top-right drop-down gravity on API 19 and above.
        if (popupWindow == null) {
            popupWindow = new CustomListPopupWindow(this);
            popupWindow.setWidth(ImageUtils.dipToPx(this, 77));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnItemClickListener((parent, view, position, id) -> onPopupItemClick(parent, view, position, id));

            popupWindow.setHorizontalOffset(ImageUtils.dipToPx(this, 10));
            popupWindow.setVerticalOffset(ImageUtils.dipToPx(this, 1));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupWindow.setDropDownGravity(Gravity.TOP | Gravity.RIGHT);
            }
        }

        // The clear entry appears only while the list has rows: with 0 rows the menu is [rename],
        // with 3 rows it is [rename, clear].
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.sheet_rename_slide));
        if (adapter.getCount() > 0) {
            items.add(getString(R.string.sheet_clear));
        }
        popupWindow.setItems(items);
        popupWindow.setAnchorView(anchorView);
        popupWindow.show();
    }

    private void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is always rename; the only other item, present only when rows exist, is clear
        // all.
        if (position == 0) {
            showRenameDialog();
        } else {
            if (adapter != null) {
                // "-1" as the id string asks the server to remove every entry of this sheet; on
                // success the adapter is emptied locally rather than reloaded.
                showClearMediaDialog("-1", "", new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                            FunApplication.getInstance().postToastResource(R.string.sheet_clear_success);
                            updateNoResultView();
                        }
                    }
                });
            }
        }

        // Dismissed after either choice, before any request it started has returned.
        popupWindow.dismiss();
    }

    private void showRenameDialog() {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        String title = getString(R.string.sheet_rename);
        String inputText = sheetName;
        String hintText = getString(R.string.sheet_hint);
        String confirmText = getString(R.string.confirm_modify);

        InputNameDialog dialog = InputNameDialog.newInstance(title, inputText,
                hintText, confirmText);
        dialog.setFrom(2);
        dialog.setListener(new InputNameDialog.NameListener() {
            @Override
            public void onNameSubmitted(final String name) {
                // Login is checked again at submit time, apart from the check made before the
                // dialog opened.
                if (!CommonUtils.isLoggedIn(true)) {
                    return;
                }
                // Rejects any name already in SheetCache, matched exactly. If the cache holds this
                // sheet, resubmitting its current name is rejected too.
                if (SheetCache.containsName(name)) {
                    FunApplication.getInstance().postToastResource(R.string.sheet_has_same_name);
                    return;
                }

                progressDialog.setTitle(R.string.loading_rename_sheet);
                progressDialog.show();

                // Signed the same way as the detail request; the new name is not part of the
                // signed string.
                final SheetRenameReq req = new SheetRenameReq(CommonUtils.getVersionName(SheetDetailActivity.this), AccountManager.getInstance().getClientId());
                req.setListId(sheetId);
                req.setUserId(AccountManager.getInstance().getAccessToken());
                req.setName(name);
                req.setSign(SignUtils.sign(req.getUserId() + req.getListId() + req.getRandom() + "YOUR_SIGN_KEY"));

                rx.Subscription subscription = appAction.getAccountService()
                        .renameSheet(req.toMap())
                        .compose(AppActionImpl.<SheetComResponse>defaultSchedulers())
                        .subscribe(new BaseSubscriber<SheetComResponse>() {
                            @Override
                            public void onNext(SheetComResponse sheetRenameResponse) {
                                progressDialog.dismiss();

                                // On "200" the new name goes to the field, the title and, through
                                // a RenameSheetRequest on the default EventBus, to any other
                                // subscriber.
                                if ("200".equals(sheetRenameResponse.getRetCode())) {
                                    FunApplication.getInstance().postToastResource(R.string.sheet_rename_success);
                                    sheetName = name;
                                    if (mTitle != null) {
                                        mTitle.setText(sheetName);
                                    }

                                    EventBus.getDefault().post(new RenameSheetRequest(req.getListId(), sheetName));
                                } else {
                                    FunApplication.getInstance().postToast(sheetRenameResponse.getRetMsg());
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                // Dismissed on both paths so a failed request does not leave the
                                // dialog showing.
                                progressDialog.dismiss();
                                FunApplication.getInstance().postToast(e.getMessage());
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                mSubscriptions.add(subscription);
            }
        });
        dialog.showAllowingStateLoss(getSupportFragmentManager(), "InputNameDialog");
    }

    /**
     * Confirms, then asks the server to delete sheetIds from this sheet; mediaNames appears only
     * in the message. If the login check fails, no dialog opens and callback is never called.
     */
    private void showClearMediaDialog(final String sheetIds, final String mediaNames, ResultCallback callback) {
        if (!CommonUtils.isLoggedIn(true)) {
            return;
        }
        String title = getString(R.string.sheet_clear_all);

        // An id string containing "-1" selects the clear-all wording; otherwise the single-entry
        // message is formatted and passed through UiUtils.wrapText with 30.
        String message = sheetIds.contains("-1") ?
                title : UiUtils.wrapText(String.format(getString(R.string.sheet_clear_media), mediaNames), 30);
        String btnOk = getString(R.string.confirm);
        String btnCancel = getString(R.string.cancel);


        UiUtils.createOkCancelDialog(this, "", message, btnOk, new CommonDialog.DialogButtonListener() {
            @Override
            public void onClick() {
                // Fast repeat taps on confirm are ignored, so one confirmation sends one request.
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (!CommonUtils.isLoggedIn(true)) {
                    return;
                }
                // The same "-1" test picks the loading title.
                progressDialog.setTitle(sheetIds.contains("-1") ?
                        R.string.loading_clear_all_sheet : R.string.loading_delete_collect);
                progressDialog.show();

                SheetClearMediaReq req = new SheetClearMediaReq(CommonUtils.getVersionName(SheetDetailActivity.this), AccountManager.getInstance().getClientId());
                req.setUserId(AccountManager.getInstance().getAccessToken());
                req.setListId(sheetId);
                req.setIds(sheetIds);

                req.setSign(SignUtils.sign(req.getUserId() + req.getListId() + req.getRandom() + "YOUR_SIGN_KEY"));

                rx.Subscription subscription = appAction.getAccountService().deleteSheetMedia(req.toMap())
                        .compose(AppActionImpl.<SheetComResponse>defaultSchedulers())
                        .subscribe(new BaseSubscriber<SheetComResponse>() {
                            @Override
                            public void onNext(SheetComResponse sheetComResponse) {
                                progressDialog.dismiss();

                                // callback gets true only for "200", which also posts
                                // SimpleResult(true) on the default EventBus. Any other code shows
                                // the server message and passes false, and onError passes false
                                // too.
                                boolean success = true;
                                if ("200".equals(sheetComResponse.getRetCode())) {
                                    EventBus.getDefault().post(new SimpleResult(true));
                                } else {
                                    FunApplication.getInstance().postToast(sheetComResponse.getRetMsg());
                                    success = false;
                                }

                                if (callback != null) {
                                    callback.onResult(success);
                                }
                            }

                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                progressDialog.dismiss();
                                FunApplication.getInstance().postToast(e.getMessage());

                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                mSubscriptions.add(subscription);
            }
        }, btnCancel, null);
    }

    /**
     * Feeds SheetMediaItem rows into the slide-delete list. Each row is a SheetDetailItemView
     * whose content comes from a SheetDetailViewHolder, and row taps and delete clicks lead back
     * into the activity's navigation and delete dialog.
     */
    public class SheetDetailAdapter extends SlideDeleteAdapter<SheetMediaItem, SheetDetailAdapter.SheetDetailViewHolder, SheetDetailItemView> {

        public SheetDetailAdapter(Context cxt) {
            super(cxt);
        }

        @Override
        public SheetDetailItemView createItem() {
            return new SheetDetailItemView(context);
        }

        @Override
        public SheetDetailViewHolder createViewHolder() {
            // Inflated with a null parent, so the layout root's own layout params are not applied
            // here.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_sheet_detail_list_left, null);
            return new SheetDetailViewHolder(convertView);
        }

        @Override
        public void bindViewHolder(final SheetMediaItem item, final SheetDetailViewHolder vh) {
            // Rows missing an item, its media data or a holder are skipped.
            if (item == null || item.mediaInfo == null || vh == null) {
                return;
            }
            vh.mName.setText(item.mediaInfo.getName());
            vh.mTime.setText(item.mediaInfo.getCreateTime());

            ImageUtils.loadImageWithOptions(SheetDetailActivity.this, item.mediaInfo.getIcon(), vh.mIcon, getPlaceholderOptions());
        }

        /**
         * Holds one row's name, time and icon views, bound by ButterKnife in the constructor.
         */
        public class SheetDetailViewHolder extends SlideViewHolder {

            @BindView(R.id.sheet_name)
            TextView mName;
            @BindView(R.id.sheet_time)
            TextView mTime;
            @BindView(R.id.sheet_left_icon)
            ImageView mIcon;

            public SheetDetailViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public void onItemClick(int position) {
            // Fast repeat taps are ignored; otherwise the program page opens with the entry's
            // media id, and its media type is used as the action template.
            if (UiUtils.isFastClick()) {
                return;
            }
            SheetMediaItem item = getItem(position);
            if (item != null && item.mediaInfo != null) {
                ProgramItem programItem = new ProgramItem();
                programItem.setMediaId(item.mediaInfo.getMediaId());
                programItem.setActionTemplate(item.mediaInfo.getMediaType());
                ProgramNavigator.openProgramData(context, programItem);
            }
        }

        /**
         * The base handling runs first, then the empty-state view is refreshed from the current
         * row count.
         */
        @Override
        protected void onItemDeleted() {
            super.onItemDeleted();

            //区分无结果显示
            updateNoResultView();
        }

        /**
         * Deletes one entry after confirmation. Its id goes to showClearMediaDialog, and only on
         * server success is the row at the position captured at tap time removed and a toast shown
         * naming the entry.
         */
        @Override
        public void onDeleteClick(final int position, View view) {
            if (UiUtils.isFastClick()) {
                return;
            }
            final SheetMediaItem item = getItem(position);
            if (item != null && item.mediaInfo != null) {
                showClearMediaDialog(item.mediaInfo.getId(), item.mediaInfo.getName(), new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            deleteItem(position);
                            FunApplication.getInstance().postToast(
                                    String.format(getString(R.string.sheet_clear_media_success), item.mediaInfo.getName()));
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the empty-state layout and text when the adapter is missing or has zero rows, and
     * hides the layout otherwise; each view is null-checked because the bindings may already be
     * released.
     */
    private void updateNoResultView() {
        if (adapter != null && adapter.getCount() > 0) {
            if (noResultLayout != null) {
                noResultLayout.setVisibility(View.GONE);
            }
        } else {
            if (noResultLayout != null) {
                noResultLayout.setVisibility(View.VISIBLE);
            }
            if (noResultText != null) {
                noResultText.setText(R.string.sheet_no_medias);
            }
        }
    }

    /**
     * Wraps one server media entry so it can serve as slide-list row data.
     */
    class SheetMediaItem extends SlideItemData {

        public SheetDetailResponse.SheetMediaInfo mediaInfo;
    }

    /**
     * Reports whether a delete request succeeded: true only for a "200" response.
     */
    public interface ResultCallback {

        void onResult(boolean success);
    }

}
